// Stand-in for the Alibaba IM SDK: a tribe (group chat).
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
    private final String tribeName;

    public YWTribe(String tribeName) {
        this.tribeName = tribeName;
    }

    public String getTribeName() {
        return tribeName;
    }
}
