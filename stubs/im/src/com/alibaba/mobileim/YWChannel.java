// Stand-in for the Alibaba IM SDK: holds the application given to YWAPI.init.
package com.alibaba.mobileim;

import android.app.Application;

public class YWChannel {
    static Application application;

    public static Application getApplication() {
        return application;
    }
}
