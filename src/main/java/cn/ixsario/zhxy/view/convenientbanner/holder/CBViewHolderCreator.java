package cn.ixsario.zhxy.view.convenientbanner.holder;

/**
 * 为轮播图的每一页造一个 Holder
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
