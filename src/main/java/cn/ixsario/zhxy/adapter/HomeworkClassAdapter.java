/*
 * Displays course names through TextRowAdapter for the homework course picker, with a setter to
 * swap the list.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.HomeworkClassBean;

import java.util.List;

/**
 * 作业查询的课程下拉：每行一个课程名
 */
public class HomeworkClassAdapter extends TextRowAdapter<HomeworkClassBean.Course.CourseEntity> {

    public HomeworkClassAdapter(Context context, List<HomeworkClassBean.Course.CourseEntity> list) {
        super(context, list, R.layout.item_sp_show);
    }

    public void setData(List<HomeworkClassBean.Course.CourseEntity> list) {
        // Only the reference changes and no redraw is triggered here, so the caller notifies the
        // adapter when the view must update.
        this.list = list;
    }

    @Override
    protected String text(HomeworkClassBean.Course.CourseEntity item) {
        return item.getName();
    }
}
