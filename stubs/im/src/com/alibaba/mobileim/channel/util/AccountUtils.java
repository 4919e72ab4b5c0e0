// Stand-in for the Alibaba IM SDK: strips the 8-letter site prefix from a long IM user id.
package com.alibaba.mobileim.channel.util;

public class AccountUtils {
    public static String getShortUserID(String longUserId) {
        if (longUserId != null && (longUserId.startsWith("cntaobao") || longUserId.startsWith("cnhhupan"))) {
            return longUserId.substring(8);
        }
        return longUserId;
    }
}
