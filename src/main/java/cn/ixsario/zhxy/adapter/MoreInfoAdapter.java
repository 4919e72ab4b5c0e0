/*
 * Renders article rows for a list with more than one layout. The MultiItemTypeSupport picks the
 * layout for each article, and convert fills that layout by matching the holder's layout id.
 * schoolnews_item shows title, content, creation time and an image. schoolnews_item02 shows the
 * same three texts without an image. updateRes and addRes only pass through to the base class.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.MoreInfoEntity;
import cn.ixsario.zhxy.view.MultiItemTypeSupport;

import java.util.List;

public class MoreInfoAdapter extends MultiItemCommonAdapter<MoreInfoEntity.DataBean.ArticlesBean> {
    public MoreInfoAdapter(Context context, MultiItemTypeSupport<MoreInfoEntity.DataBean.ArticlesBean> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
    }

    @Override
    public void updateRes(List<MoreInfoEntity.DataBean.ArticlesBean> datas) {
        super.updateRes(datas);
    }

    @Override
    public void addRes(List<MoreInfoEntity.DataBean.ArticlesBean> datas) {
        super.addRes(datas);
    }

    @Override
    public void convert(ViewHolder holder, MoreInfoEntity.DataBean.ArticlesBean t) {
        // A layout id other than these two leaves the row unfilled.
        switch (holder.getLayoutId()) {
            case R.layout.schoolnews_item:
                holder.setText(R.id.schoolNews_Title,t.getTitle());
                holder.setText(R.id.schoolNews_comtent,t.getContent());
                // The creation time goes into the view whose id says lookNum.
                holder.setText(R.id.schoolNews_lookNum,t.getCreatetime());
                ImgLoadUtil.load(this.mContext, t.getImg(), holder.setImageResource(R.id.schoolNews_Iv));
                break;
            case R.layout.schoolnews_item02:
                holder.setText(R.id.schoolNews_Title02,t.getTitle());
                holder.setText(R.id.schoolNews_comtent02,t.getContent());
                holder.setText(R.id.schoolNews_lookNum02,t.getCreatetime());
                break;
        }

    }
}
