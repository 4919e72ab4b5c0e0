/*
 * Binds group members into a shared CommonAdapter layout, setting each member's nickname and
 * loading their head image into gv_cir.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.GroupInfoEntity;

public class GroupInfoAdapter extends CommonAdapter<GroupInfoEntity.DataBean.GroupMembersBean> {

    public GroupInfoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GroupInfoEntity.DataBean.GroupMembersBean groupMember) {
        holder.setText(R.id.gv_name, groupMember.getNick());
        // The value returned by holder.setImageResource for gv_cir is the target that ImgLoadUtil
        // loads the head image into.
        ImgLoadUtil.load(mContext,groupMember.getHead(),holder.setImageResource(R.id.gv_cir));
    }
}
