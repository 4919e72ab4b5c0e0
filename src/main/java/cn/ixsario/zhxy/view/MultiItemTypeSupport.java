package cn.ixsario.zhxy.view;

/**
 * Lets one adapter pick the view type and layout per item. The values from getItemViewType should
 * stay below getViewTypeCount.
 */
public interface MultiItemTypeSupport<T> {

    /**
     * @return 返回ViewType的个数
     */
    int getViewTypeCount();

    /**
     * @param position 适配器中holder的位置
     * @param t        实体
     * @return 根据实体返回该position的ViewType类型
     */
    int getItemViewType(int position, T t);

    /**
     * @param position 适配器中holder的位置
     * @param t        实体
     * @return According to the item type adapter proposed corresponding layout xml ID
     */
    int getLayoutId(int position, T t);
}
