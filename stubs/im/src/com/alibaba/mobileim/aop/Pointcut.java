// Stand-in for the Alibaba IM SDK: the join point handed to an advice's constructor.
package com.alibaba.mobileim.aop;

public class Pointcut {
    Pointcut() {
    }
}
