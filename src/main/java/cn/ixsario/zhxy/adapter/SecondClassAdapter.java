package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SecondItemEntity;

import java.util.List;

/**
 * 视频分类弹窗的一列：每行一个分类名
 */
public class SecondClassAdapter extends BaseAdapter {
    protected Context context;
    private List<SecondItemEntity.DataBean.VideoCatesBean> list;

    public SecondClassAdapter(Context context, List<SecondItemEntity.DataBean.VideoCatesBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 调用方传回的常是同一个列表，所以只换引用，不清空
     */
    public void upRes(List<SecondItemEntity.DataBean.VideoCatesBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SecondItemEntity.DataBean.VideoCatesBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView : View.inflate(context, R.layout.item_video_cate, null));
        tv.setText(getItem(position).getCateName());
        return tv;
    }
}
