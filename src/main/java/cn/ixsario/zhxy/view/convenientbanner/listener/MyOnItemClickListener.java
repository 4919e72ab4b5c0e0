package cn.ixsario.zhxy.view.convenientbanner.listener;

/**
 * 轮播图某页被点
 */
public interface MyOnItemClickListener {
    void onItemClick(int position);
}
