/*
 * Displays each class's name through TextRowAdapter, with a method to swap the whole list.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.NamedClassListBean;

import java.util.List;

/**
 * 点名选班级的网格：每格一个班名
 */
public class ChooseClassAdapter extends TextRowAdapter<NamedClassListBean.NamedClassBean> {

    public ChooseClassAdapter(Activity activity, List<NamedClassListBean.NamedClassBean> list) {
        super(activity, list, R.layout.item_named_class);
    }

    public void refreshAdapter(List<NamedClassListBean.NamedClassBean> list) {
        // The given list object itself is kept, not copied, and the grid redraws at once.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected String text(NamedClassListBean.NamedClassBean item) {
        return item.getName();
    }
}
