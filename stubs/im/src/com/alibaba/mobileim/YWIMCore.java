// Stand-in for the Alibaba IM SDK: the signed-in user and connection listeners of one IM account.
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {
    private final List<IYWConnectionListener> listeners = new ArrayList<>();
    String loginUserId;

    public void addConnectionListener(IYWConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(IYWConnectionListener listener) {
        listeners.remove(listener);
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    /** What the IM server does when it drops the session, e.g. code -3 when the account logs in elsewhere. */
    public void notifyDisconnect(int code, String message) {
        for (IYWConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onDisconnect(code, message);
        }
    }
}
