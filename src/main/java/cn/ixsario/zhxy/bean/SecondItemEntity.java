package cn.ixsario.zhxy.bean;

/**
 * 二级视频分类：与一级同形
 */
public class SecondItemEntity extends FirstItemEntity {
}
