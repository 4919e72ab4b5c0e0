// Stand-in for the Alibaba IM SDK: connection events of the IM session.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onReConnecting();

    void onReConnected();

    void onDisconnect(int code, String message);
}
