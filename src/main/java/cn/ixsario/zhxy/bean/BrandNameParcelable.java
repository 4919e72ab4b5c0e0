package cn.ixsario.zhxy.bean;

import java.util.Map;

/**
 * 作业列表的勾选：列表位置 -> 作业 id
 */
public class BrandNameParcelable {
    /**
     * Keys are list positions, so they stop matching if the list is reordered or reloaded. The map
     * is not created here and stays null until set.
     */
    public Map<Integer, String> map;
}
