// Stand-in for the Alibaba IM SDK: builds messages to send.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    public static YWMessage createTextMessage(String text) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(text);
        body.setSummary(text);
        return new YWMessage(body);
    }

    /** A message whose body is a copy of the given one, so one body can be sent many times. */
    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        YWCustomMessageBody copy = new YWCustomMessageBody();
        copy.setContent(body.getContent());
        copy.setSummary(body.getSummary());
        return new YWMessage(copy);
    }

    public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(latitude + "," + longitude + " " + address);
        body.setSummary("[位置] " + address);
        return new YWMessage(body);
    }
}
