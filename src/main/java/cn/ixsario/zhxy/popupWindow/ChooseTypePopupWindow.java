/*
 * Dropdown list of caller-supplied labels shown under an anchor view; tapping a row sends its
 * position to an OnTypeClick listener and closes the list. initPopupWindow must run before showPop
 * or dismiss, because it creates the window they use and stores the activity and the list that the
 * adapter reads. Unlike the book-category dropdown, there is no extra leading row, so the reported
 * position equals the index into typeList.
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

import java.util.List;

/**
 * 选择器类别
 */

public class ChooseTypePopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;
    private Activity activity;
    private ListView lv_type;
    private BookTypeAdapter bookTypeAdapter;
    private List<String> typeList;
    private OnTypeClick onTypeClick;

    /**
     * Stores the listener; while it is null, a tap only closes the window.
     */
    public void setOnBookTypePopClick(OnTypeClick onTypePopClick) {
        this.onTypeClick = onTypePopClick;
    }

    public ChooseTypePopupWindow() {

    }

    /**
     * The list reference is kept and read on every adapter call, so it must stay non-null while
     * the popup is in use.
     */
    public PopupWindow initPopupWindow(Activity activity, List<String> typeList) {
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
        if (onTypeClick != null) {
            onTypeClick.onTypeClick(position);
        }
        dismiss();
    }

    public interface OnTypeClick {
        void onTypeClick(int type);
    }

    private class BookTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per label, so an empty list shows an empty dropdown.
            return typeList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is provided, so callers work from the position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewTag vt;
            // A row is inflated only when none is being recycled; reused rows get their TextView
            // from the stored ViewTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_ebook_type_pop, parent, false);
                vt = new ViewTag();
                vt.tv_ebook_type = (TextView) convertView.findViewById(R.id.tv_ebook_type);
                convertView.setTag(vt);
            } else {
                vt = (ViewTag) convertView.getTag();
            }
            vt.tv_ebook_type.setText(typeList.get(position));

            return convertView;
        }
    }

    /**
     * Row holder that caches the label TextView.
     */
    private class ViewTag {
        private TextView tv_ebook_type;
    }
}
