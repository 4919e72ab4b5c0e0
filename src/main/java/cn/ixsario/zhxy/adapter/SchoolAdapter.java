/*
 * Binds school articles to rows of two layouts, chosen by the MultiItemTypeSupport given to the
 * constructor; convert switches on the holder's layout id. schoolnews_item gets the title,
 * content, creation time, a type label and an image passed to ImgLoadUtil. schoolnews_item02 gets
 * the same text without the image. updateRes and addRes only delegate to MultiItemCommonAdapter.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SchoolsEntity;
import cn.ixsario.zhxy.view.MultiItemTypeSupport;

import java.util.List;

public class SchoolAdapter extends MultiItemCommonAdapter<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans> {


    public SchoolAdapter(Context context, MultiItemTypeSupport<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
    }

    @Override
    public void updateRes(List<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans> datas) {
        super.updateRes(datas);
    }

    @Override
    public void addRes(List<SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans> datas) {
        super.addRes(datas);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, SchoolsEntity.DataBean.ArticlesBean.ArticlesBeans t) {
        // A layout id other than the two listed leaves the holder unbound.
        switch (holder.getLayoutId()) {
            case R.layout.schoolnews_item:
                holder.setText(R.id.schoolNews_Title, t.getTitle());
                holder.setText(R.id.schoolNews_comtent, t.getContent());
                holder.setText(R.id.schoolNews_lookNum, t.getCreatetime());
                setType(holder,t.getType());
                // The return value of holder.setImageResource for schoolNews_Iv is what
                // ImgLoadUtil.load receives as its target.
                ImgLoadUtil.load(mContext,t.getImg(),holder.setImageResource(R.id.schoolNews_Iv));
                break;
            case R.layout.schoolnews_item02:
                holder.setText(R.id.schoolNews_Title02, t.getTitle());
                holder.setText(R.id.schoolNews_comtent02, t.getContent());
                holder.setText(R.id.schoolNews_lookNum02, t.getCreatetime());
                setType(holder,t.getType());
                break;
        }
    }

    /**
     * Both layouts must contain R.id.tv_type. Types "1", "2" and "3" map to the campus news, club
     * activity and parent classroom labels, and null clears the label. Any other string leaves
     * tv_type showing its previous text.
     */
    private void setType(CommonAdapter.ViewHolder holder, String type){
        if (null != type) {
            switch (type) {
                case "1":
                    holder.setText(R.id.tv_type, "校园资讯");
                    break;
                case "2":
                    holder.setText(R.id.tv_type, "社团活动");
                    break;
                case "3":
                    holder.setText(R.id.tv_type, "家长课堂");
                    break;
            }
        } else {
            holder.setText(R.id.tv_type, "");
        }
    }
}
