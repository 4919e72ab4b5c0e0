/*
 * Shows course entries as single text rows by their name, on top of TextRowAdapter. upDateRes
 * switches to a new list reference and redraws; a null list shows no rows.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.XuanKeJson;

import java.util.List;

/**
 * 布置作业选课程：每行一个课程名
 */
public class XuankeAdapter extends TextRowAdapter<XuanKeJson.DataEntity.CoursesEntity> {

    public XuankeAdapter(Context context, List<XuanKeJson.DataEntity.CoursesEntity> list) {
        // The item layout's root must be a TextView, because the base class casts the row view to
        // one.
        super(context, list, R.layout.item_sp_show);
    }

    public void upDateRes(List<XuanKeJson.DataEntity.CoursesEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected String text(XuanKeJson.DataEntity.CoursesEntity item) {
        return item.getName();
    }
}
