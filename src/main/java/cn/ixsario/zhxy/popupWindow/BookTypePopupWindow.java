/*
 * Shows a dropdown list of book categories under an anchor view and reports the tapped row to a
 * listener. initPopupWindow must run first: it stores the activity and the list, builds the
 * PopupWindow and wires the inner adapter and the row click handler, and showPop and dismiss both
 * use the window it creates. The adapter puts a fixed "全部" row ahead of the supplied names, so
 * each reported position is one higher than the list index of the chosen name.
 */
package cn.ixsario.zhxy.popupWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import java.util.ArrayList;

/*
*电子书类别pop
 */
public class BookTypePopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;
    private Activity activity;
    private OnBookTypePopClick bookTypePopClick;
    private ListView lv_type;
    private BookTypeAdapter bookTypeAdapter;
    private ArrayList<String> typeList;

    /**
     * Optional; while it is null, a row tap only closes the popup.
     */
    public void setOnBookTypePopClick(OnBookTypePopClick bookTypePopClick) {
        this.bookTypePopClick = bookTypePopClick;
    }

    public BookTypePopupWindow() {

    }

    /**
     * The window is focusable, has a transparent background and accepts outside touches, so a tap
     * outside the list closes it. The list is kept by reference and read again on each adapter
     * call.
     */
    public PopupWindow initPopupWindow(Activity activity, ArrayList<String> typeList) {
        this.activity = activity;
        this.typeList = typeList;
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_ebook_type_pop, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        lv_type = (ListView) popupView.findViewById(R.id.lv_type);
        bookTypeAdapter = new BookTypeAdapter();
        lv_type.setAdapter(bookTypeAdapter);
        lv_type.setOnItemClickListener(this);
        return popupWindow;
    }

    public void showPop(View v) {
        popupWindow.showAsDropDown(v);
    }

    @Override
    public void onDismiss() {

    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (bookTypePopClick != null) {
            bookTypePopClick.onBookTypePopClick(position);
        }
        dismiss();
    }

    public interface OnBookTypePopClick {
        void onBookTypePopClick(int tyep);
    }

    private class BookTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the leading "全部" entry, so an empty list still yields that single
            // row.
            return typeList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every row, so listeners work from the position passed to
            // onItemClick rather than from an item.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewTag vt;
            // A row is inflated only when the ListView has no recycled view to offer. Recycled
            // views carry their ViewTag, so the TextView lookup happens once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_ebook_type_pop, parent, false);
                vt = new ViewTag();
                vt.tv_ebook_type = (TextView) convertView.findViewById(R.id.tv_ebook_type);
                convertView.setTag(vt);
            } else {
                vt = (ViewTag) convertView.getTag();
            }
            // The index is shifted by one because row 0 is the fixed entry: row 1 shows
            // typeList.get(0), and row n shows typeList.get(n - 1).
            if (position == 0) {
                vt.tv_ebook_type.setText("全部");
            } else {
                vt.tv_ebook_type.setText(typeList.get(position - 1));
            }

            return convertView;
        }
    }

    /**
     * Holder stored as the row's tag to cache its TextView.
     */
    private class ViewTag {
        private TextView tv_ebook_type;
    }


}
