// Stand-in for the Alibaba IM SDK: login states of the IM session.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    success(0), idle(1), disconnect(2);

    private final int value;

    YWLoginState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
