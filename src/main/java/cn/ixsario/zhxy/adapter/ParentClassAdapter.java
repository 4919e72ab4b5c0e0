/*
 * Shows parent-class articles in a list. Each row has a picture, title, editor and time, a
 * shortened body, and comment and read counts. refreshAdapter swaps in a new list reference, and
 * getCount treats a null list as empty. getView inflates item_p_class only when no recycled row is
 * given; the ViewHolder constructor looks up the child views and stores itself as the row's tag,
 * which later calls read back with getTag.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ParentClassListBean;

import java.util.List;

public class ParentClassAdapter extends BaseAdapter {
    private List<ParentClassListBean.DataBean.ParentClassBean> parentClassBeanList;
    private Activity activity;

    public ParentClassAdapter(Activity activity, List<ParentClassListBean.DataBean.ParentClassBean> parentClassBeanList) {
        this.activity = activity;
        this.parentClassBeanList = parentClassBeanList;
    }

    /**
     * Replaces the held reference without copying, so later changes the caller makes to that list
     * show on the next redraw. Null is allowed and gives zero rows.
     */
    public void refreshAdapter(List<ParentClassListBean.DataBean.ParentClassBean> parentClassBeanList){
        this.parentClassBeanList = parentClassBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parentClassBeanList == null ? 0 : parentClassBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read beans from their own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh ;
        if (convertView == null){
            // Inflating against parent with attachToRoot false applies the layout params from
            // item_p_class, while the ListView attaches the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_p_class,parent,false);
            vh = new ViewHolder(convertView);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        ParentClassListBean.DataBean.ParentClassBean parentClassBean = parentClassBeanList.get(position);
        // A missing picture loads R.drawable.cake instead, so the ImageView always receives a load
        // request for the row being bound.
        if (parentClassBean.getPicture() != null){
            ImgLoadUtil.load(activity,parentClassBean.getPicture(),vh.iv);
        } else {
            ImgLoadUtil.load(activity,R.drawable.cake,vh.iv);
        }
        vh.tv_title.setText(parentClassBean.getTitle());
        // Joins editor name and time with four spaces; a null field prints as "null".
        vh.tv_author_date.setText(parentClassBean.getEditor_name() + "    " + parentClassBean.getSchTime());
        String str;
        // getContent must be non-null. A body longer than 49 characters is cut to its first 49
        // plus "...", so a 60-character body becomes 52 characters; a body of exactly 49 is shown
        // unchanged.
        if (49 < parentClassBean.getContent().length()){
            str = parentClassBean.getContent().substring(0,49) +"...";
        } else {
            str = parentClassBean.getContent();
        }
        vh.tv_tv.setText(str);
        // Builds the count line from comment total, label, read total and label, so 3 and 120 give
        // "3评论·120阅读".
        vh.tv_comment_reading.setText(parentClassBean.getDisTotal() + "评论·" + parentClassBean.getReadTotal() + "阅读");
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv;
        private TextView tv_title;
        private TextView tv_author_date;
        private TextView tv_tv;
        private TextView tv_comment_reading;

        private ViewHolder(View convertView) {
            iv = (ImageView) convertView.findViewById(R.id.iv);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_author_date = (TextView) convertView.findViewById(R.id.tv_author_date);
            tv_tv = (TextView) convertView.findViewById(R.id.tv_tv);
            tv_comment_reading = (TextView) convertView.findViewById(R.id.tv_comment_reading);
            convertView.setTag(this);
        }
    }
}
