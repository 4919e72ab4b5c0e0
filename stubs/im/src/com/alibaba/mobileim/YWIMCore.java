// Stand-in for the Alibaba IM SDK: login state and connection listeners of one IM account.
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {
    private final List<IYWConnectionListener> listeners = new ArrayList<>();
    YWLoginState loginState = YWLoginState.idle;
    String loginUserId;

    public void addConnectionListener(IYWConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
        listeners.remove(listener);
    }

    public YWLoginState getLoginState() {
        return loginState;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    /** What the IM server does when it drops the session, e.g. code -3 when the account logs in elsewhere. */
    public void notifyDisconnect(int code, String message) {
        loginState = YWLoginState.disconnect;
        for (IYWConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onDisconnect(code, message);
        }
    }
}
