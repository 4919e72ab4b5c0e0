package cn.ixsario.zhxy.ui.function.fragment;

import cn.hhh.commonlib.base.BaseFragment;

/**
 * Describe ： 视频学习里  在线学习页面
 */

public class OnLineFragment extends BaseFragment {
}
