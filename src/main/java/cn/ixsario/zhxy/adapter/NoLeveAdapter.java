/*
 * Feeds a ListView with leave-request rows, one per LeavesEntity, each showing the student name,
 * the request time and a review-status label. The list given to the constructor is kept and
 * changed in place by addRes and upDateRes, so the caller and the adapter share the same contents.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.NoleveJson;

import java.util.List;

public class NoLeveAdapter extends BaseAdapter {
	private List<NoleveJson.DataEntity.LeavesEntity> list;
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder viewHolder;
	
	/**
	 * The list reference is held, not copied. addRes and upDateRes call addAll on it, so it must
	 * be non-null and modifiable, even though getCount accepts null.
	 */
	public NoLeveAdapter(Context context,
			List<NoleveJson.DataEntity.LeavesEntity> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends for paging, and notifyDataSetChanged makes the list view call getCount and getView
	 * again.
	 */
	public void addRes(List<NoleveJson.DataEntity.LeavesEntity> data) {
		list.addAll(data);
		this.notifyDataSetChanged();
	}
	
	/**
	 * clear runs before addAll, so data must be a different list object from the one held, or the
	 * result is empty.
	 */
	public void upDateRes(List<NoleveJson.DataEntity.LeavesEntity> data) {
		list.clear();
		list.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		viewHolder = null;
		// On a row's first use, item_noleve is inflated and its views are cached in a holder set
		// as the tag; recycled rows read that tag back instead of calling findViewById.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.item_noleve, null);
			viewHolder.title =(TextView)contentView.findViewById(R.id.tv_item_title_name);
			viewHolder.icon = (ImageView) contentView
					.findViewById(R.id.iv_noleve_icon);
			viewHolder.time = (TextView) contentView.findViewById(R.id.tv_noleve_time);
			viewHolder.tv_agree = (TextView) contentView.findViewById(R.id.tv_agree);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		NoleveJson.DataEntity.LeavesEntity commentsEntity = list.get(position);
		// A null or empty name or time leaves that TextView untouched.
		if (!TextUtils.isEmpty(commentsEntity.getStudentName())) {
			viewHolder.title.setText(commentsEntity.getStudentName());
		}
		if (!TextUtils.isEmpty(commentsEntity.getTime())) {
			viewHolder.time.setText(commentsEntity.getTime());
		}
		// Status code 0 gives the not-reviewed label, 1 the agreed label and 2 the disagreed
		// label; any other value leaves the label as it was.
		if(commentsEntity.getIsAgree()==0){
			viewHolder.tv_agree.setText("未批阅");
		}else if(commentsEntity.getIsAgree()==1){
			viewHolder.tv_agree.setText("同意");
		}else if(commentsEntity.getIsAgree()==2){
			viewHolder.tv_agree.setText("不同意");
		}

		return contentView;
	}

	private class ViewHolder {
		private TextView title,tv_agree;
		private ImageView icon;
		private TextView time;
	}
}
