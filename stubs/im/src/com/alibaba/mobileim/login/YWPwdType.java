// Stand-in for the Alibaba IM SDK: kind of credential in a login parameter.
package com.alibaba.mobileim.login;

public enum YWPwdType {
    pwd
}
