// Stand-in for the Alibaba IM SDK: an extra item of the chat page's reply bar.
package com.alibaba.mobileim.aop.model;

public class ReplyBarItem {
    private String itemLabel;

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }
}
