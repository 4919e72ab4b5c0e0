// Stand-in for the Alibaba IM SDK: records the advice class per pointcut and builds it for the IM UI.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<>(PointCutEnum.class);

    /** A later binding on the same pointcut replaces the earlier one. */
    public static void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        advices.put(pointCut, adviceClass);
    }

    /** The bound advice (through its (Pointcut) constructor), or the given default advice when none is bound. */
    public static <T> T createAdvice(PointCutEnum pointCut, Class<T> defaultAdvice) {
        Class<?> c = advices.get(pointCut);
        if (c == null || !defaultAdvice.isAssignableFrom(c)) {
            c = defaultAdvice;
        }
        try {
            return defaultAdvice.cast(c.getConstructor(Pointcut.class).newInstance(new Pointcut()));
        } catch (Exception e) {
            throw new RuntimeException("cannot create advice " + c, e);
        }
    }
}
