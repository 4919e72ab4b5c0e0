/*
 * Binds each bound child's name and marks the row whose position equals the static flag as "当前".
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.LoginEntity;

public class BindStuAdapter extends BindAdapter<LoginEntity.User.ChildBean> {

    /**
     * Static, so it is shared by every instance; the default of 0 marks the first row.
     */
    public static int flag = 0;

    public BindStuAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, LoginEntity.User.ChildBean t, int position) {
        holder.setText(R.id.bindStu_name, t.name);
        // Only the row whose position matches flag gets the label; with flag 2, row 2 is marked
        // and all others are cleared.
        if(position == 0 && flag == 0)
            holder.setText(R.id.bindStu_status, "当前");
        else if(flag == position)
            holder.setText(R.id.bindStu_status, "当前");
        else
            holder.setText(R.id.bindStu_status, "");
    }
}
