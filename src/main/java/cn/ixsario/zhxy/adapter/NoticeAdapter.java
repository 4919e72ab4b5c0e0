/*
 * Binds school notices to a ListView, and each row shows the notice text and its creation date
 * from item_noticelist. addRes appends to the list object passed to the constructor, and upDateRes
 * refills that same object; both then notify the view. getView caches the row's two TextViews in a
 * ViewHolder tag, so recycled rows skip the view lookups.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SchoolsEntity;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SchoolsEntity.DataBean.NoticesBean.NoticesBeans> notices;
	private ViewHolder viewHolder;
	private Context context;
	/**
	 * Holds the row returned by the latest getView call. Each call overwrites it, so it carries
	 * nothing from one row to the next.
	 */
	private View v = null;

	public NoticeAdapter(Context context, List<SchoolsEntity.DataBean.NoticesBean.NoticesBeans> notices) {
		this.notices = notices;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void addRes(List<SchoolsEntity.DataBean.NoticesBean.NoticesBeans> data) {
		notices.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * clear runs before addAll, so data must be a separate list from the held one; passing the
	 * same object would leave it empty.
	 */
	public void upDateRes(List<SchoolsEntity.DataBean.NoticesBean.NoticesBeans> data) {
		notices.clear();
		notices.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (notices == null ? 0 : notices.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, so a caller can cast the result to NoticesBeans.
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row gets item_noticelist and a fresh holder. A recycled convertView is returned as
		// v with its tagged holder reused.
		if(convertView == null){
			v = inflater.inflate(R.layout.item_noticelist, null, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_notice_title = (TextView) v.findViewById(R.id.tv_notice_title);
			viewHolder.tv_notice_date = (TextView) v.findViewById(R.id.tv_notice_date);
			v.setTag(viewHolder);
		}else {
			v = convertView;
			viewHolder = (ViewHolder) v.getTag();
		}
		SchoolsEntity.DataBean.NoticesBean.NoticesBeans noticesBeans = notices.get(position);
		viewHolder.tv_notice_title.setText(noticesBeans.getText());
		viewHolder.tv_notice_date.setText(noticesBeans.getCreatedate());

		return v;
	}

	private class  ViewHolder{
		TextView  tv_notice_title, tv_notice_date;
	}
}
