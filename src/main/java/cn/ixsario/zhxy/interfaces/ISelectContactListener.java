package cn.ixsario.zhxy.interfaces;

import java.util.List;

/**
 * Called once contact selection finishes, with the chosen contact ids.
 */
public interface ISelectContactListener
{
    /**
     * 选择联系人完成后调用
     * @param obj 要处理的数据，其类型由selectType决定
     * @param selectType 选择的类型
     * @param strlist 选中的联系人id列表
     */
    void onSelectCompleted(Object obj,int selectType, List<String> strlist);
}
