/*
 * Shows a drop-down list one third of the screen wide that displays a string array. Picking a row
 * reports the caller's superPosition and the chosen text to an optional OnPopClick listener, then
 * closes the list. One instance can serve several source views: each showPop stores the source
 * number, and the three-argument form also swaps in new rows. initPopupWindow must run before any
 * showPop, because it creates the popup, adapter and list.
 */
package cn.ixsario.zhxy.popupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

public class SignUpSelectPopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	private ListView lv_type;
	private SelectAdapter selectAdapter;
	private PopupWindow popupWindow;
	private OnPopClick popClick;
	/**
	 * May stay null, in which case a click only closes the popup.
	 */
	public void setOnBookTypePopClick(OnPopClick clickListener) {
		popClick = clickListener;
	}

	private Activity activity;
	/**
	 * Read by the adapter on every getCount and getView, so replacing it and invalidating the
	 * adapter changes the rows shown.
	 */
	private String[] fields;

	
	/**
	 * 
	 * @Method : initPopupWindow
	 * @Description : 初始化弹出窗口
	 * @param activity
	 * @param fields
	 * @return
	 */
	public PopupWindow initPopupWindow(Activity activity, String[] fields) {
		this.activity = activity;
		this.fields = fields;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Passing the decor view with attachToRoot false lets the XML root's layout params resolve
		// without adding the view to the window.
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.popup_signup_form_select_2,
				(ViewGroup) activity.getWindow().getDecorView(), false);
		// For example, a 1080-pixel-wide screen gives a 360-pixel-wide popup, and its height wraps
		// the list.
		popupWindow = new PopupWindow(contentView, dm.widthPixels / 3,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.setFocusable(true); // 这个很重要
		contentView.setFocusableInTouchMode(true);

		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setTouchable(true); // 设置弹出窗体可点击

		popupWindow.setOutsideTouchable(true); // 设置点击外面可以消失
		popupWindow.setOnDismissListener(this);
		lv_type = (ListView) contentView.findViewById(R.id.lv_type);
		selectAdapter = new SelectAdapter();
		lv_type.setAdapter(selectAdapter);
		lv_type.setOnItemClickListener(this);
		return popupWindow;
	}

	/**
	 * Overwritten by each showPop and read in onItemClick, so a click reports the most recent
	 * show.
	 */
	private int superPosition; // 需要额外的数值，用于区分下拉源

	/**
	 * 
	 * @Method : showPop
	 * @Description :显示弹窗 不需要重置数据
	 * @param view
	 * @param superPosition
	 */
	public void showPop(View view, int superPosition) {
		this.superPosition = superPosition;
		// Places the popup below the anchor view.
		popupWindow.showAsDropDown(view);
	}

	/**
	 * 
	 * @Method : showPop
	 * @Description : 显示弹窗 需要重置数据
	 * @param view
	 * @param fields
	 * @param superPosition
	 */
	public void showPop(View view, String[] fields, int superPosition) {
		this.fields = fields;
		this.superPosition = superPosition;
		// Makes the ListView drop its rows and rebuild them from the new array before it is shown.
		selectAdapter.notifyDataSetInvalidated();
		popupWindow.showAsDropDown(view);
	}

	@Override
	public void onDismiss() {
	}

	private void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Caches the row's TextView in the view tag so recycled rows skip findViewById.
	 */
	private class ViewTag {
		private TextView tv_field;
	}

	private class SelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The fields array must be non-null; an empty array shows an empty list.
			return fields.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewTag vt;
			// New rows are inflated and tagged; recycled rows reuse the tagged holder and only get
			// new text.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_pop_signup_select, parent, false);
				vt = new ViewTag();
				vt.tv_field = (TextView) convertView.findViewById(R.id.tv_field);
				convertView.setTag(vt);
			} else {
				vt = (ViewTag) convertView.getTag();
			}
			vt.tv_field.setText(fields[position]);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Reads the text back from the row, which getView set from fields[position], so it matches
		// the array entry.
		TextView tvField = (TextView) view.findViewById(R.id.tv_field);
		String thisField = tvField.getText().toString();
		if (popClick != null) {
			
			popClick.onPopClick(superPosition, thisField);
		}
		// Closes the popup after the callback, whether or not a listener is set.
		dismiss();
	}

	public interface OnPopClick {
		void onPopClick(int superPosition, String thisField);
	}
}
