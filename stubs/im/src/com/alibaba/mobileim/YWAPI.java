// Stand-in for the Alibaba IM SDK: entry point that sets up the one in-memory IM kit.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
    private static YWIMKit imKit;

    public static void init(Application application, String appKey) {
        YWChannel.application = application;
        imKit = new YWIMKit(appKey);
    }

    public static YWIMKit getIMKitInstance() {
        return imKit;
    }

    public static YWIMCore createIMCore() {
        return new YWIMCore();
    }
}
