/*
 * Shows a drop-down popup with four side-by-side single-choice lists filled from an ExamsTypeList,
 * and reports each pick to a listener. initPopupWindow inflates the layout, builds one adapter per
 * list and wires all four lists to one shared click listener. It must run before showPop or
 * dismiss, which use the popupWindow it creates. A click marks the tapped entry as selected in
 * that list's beans, redraws that list, and passes the column index and row position to the
 * callback set through setOnBookTypePopClick.
 */
package cn.ixsario.zhxy.popupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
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
import cn.ixsario.zhxy.bean.ExamsTypeListBean;

import java.util.List;

public class ExamsTypePopupWindow {

    /**
     * Callback invoked on every row click, after the selection has already been updated and the
     * list redrawn.
     */
    public interface OnExamsTypePopClick {
        /**
         * 哪列:0教材，1学科，2年级，3学期
         *
         * @param TYPE
         */
        void onExamsTypePopClick(int TYPE, int position);
    }

    private Activity activity;

    private ExamsTypeListBean.ExamsTypeList examsTypeList;

    private OnExamsTypePopClick examsTypePopClick;

    /**
     * Optional; when it is null, clicks still update the selection but nothing is reported.
     */
    public void setOnBookTypePopClick(OnExamsTypePopClick examsTypePopClick) {
        this.examsTypePopClick = examsTypePopClick;
    }

    private PopupWindow popupWindow;

    /**
     * One adapter per column, kept so the click handler can refresh only the list whose selection
     * changed.
     */
    private ExamsTypeAdapter oneAdapter;
    private ExamsTypeAdapter twoAdapter;
    private ExamsTypeAdapter threeAdapter;
    private ExamsTypeAdapter fourAdapter;

    public PopupWindow initPopupWindow(Activity activity, ExamsTypeListBean.ExamsTypeList examsTypeList) {
        this.activity = activity;
        this.examsTypeList = examsTypeList;
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_exams_type_pop, null, false);
        // Focusable popup as wide as the parent and as tall as its content; the transparent
        // background together with setOutsideTouchable lets a tap outside close it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        ListView lv_one = (ListView) popupView.findViewById(R.id.lv_one);
        ListView lv_two = (ListView) popupView.findViewById(R.id.lv_two);
        ListView lv_three = (ListView) popupView.findViewById(R.id.lv_three);
        ListView lv_four = (ListView) popupView.findViewById(R.id.lv_four);

        // Column order here fixes the type codes sent to the callback: getTextbook feeds type 0,
        // getSubType type 1, getGrade type 2 and getSemester type 3.
        oneAdapter = new ExamsTypeAdapter(examsTypeList.getTextbook());
        twoAdapter = new ExamsTypeAdapter(examsTypeList.getSubType());
        threeAdapter = new ExamsTypeAdapter(examsTypeList.getGrade());
        fourAdapter = new ExamsTypeAdapter(examsTypeList.getSemester());

        lv_one.setAdapter(oneAdapter);
        lv_two.setAdapter(twoAdapter);
        lv_three.setAdapter(threeAdapter);
        lv_four.setAdapter(fourAdapter);

        lv_one.setOnItemClickListener(onItemClickListener);
        lv_two.setOnItemClickListener(onItemClickListener);
        lv_three.setOnItemClickListener(onItemClickListener);
        lv_four.setOnItemClickListener(onItemClickListener);

        return popupWindow;
    }

    public void showPop(View v) {
        // Anchors the popup below v; popupWindow is null until initPopupWindow has run.
        popupWindow.showAsDropDown(v);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stays -1 only for a list other than the four below, which cannot occur while the
            // listener is attached to just those four.
            int type = -1;
            // The parent's view id tells which of the four lists was tapped, so one listener
            // serves them all.
            int id1 = parent.getId();
            if (id1 == R.id.lv_one) {
                setSelect(examsTypeList.getTextbook(), position);
                // Redraw so that getView recolours both the newly selected row and the previously
                // selected one.
                oneAdapter.notifyDataSetChanged();

                type = 0;
            } else if (id1 == R.id.lv_two) {
                setSelect(examsTypeList.getSubType(), position);
                twoAdapter.notifyDataSetChanged();

                type = 1;
            } else if (id1 == R.id.lv_three) {
                setSelect(examsTypeList.getGrade(), position);
                threeAdapter.notifyDataSetChanged();

                type = 2;
            } else if (id1 == R.id.lv_four) {
                setSelect(examsTypeList.getSemester(), position);
                fourAdapter.notifyDataSetChanged();

                type = 3;
            }

            if (examsTypePopClick != null) {
                examsTypePopClick.onExamsTypePopClick(type, position);
            }
        }
    };

    /**
     * Single-choice rule: clears the flag on every bean in the list, then sets it only at
     * position, so at most one entry per list is selected. Position comes from the tapped list
     * view, so it lies inside the list's range.
     */
    private void setSelect(List<ExamsTypeListBean.ExamsTypeList.ExamsTypeBean> examsTypeBeans, int position) {
        for (ExamsTypeListBean.ExamsTypeList.ExamsTypeBean examsTypeBean : examsTypeBeans) {
            examsTypeBean.setSelect(false);
        }

        examsTypeBeans.get(position).setSelect(true);
    }

    private class ExamsTypeAdapter extends BaseAdapter {

        private List<ExamsTypeListBean.ExamsTypeList.ExamsTypeBean> examsTypeBeanList;

        ExamsTypeAdapter(List<ExamsTypeListBean.ExamsTypeList.ExamsTypeBean> examsTypeBeanList) {
            this.examsTypeBeanList = examsTypeBeanList;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty column instead of failing.
            return examsTypeBeanList == null ? 0 : examsTypeBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id passed to click listeners.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewTag vt = null;

            // Inflates a row and caches its TextView in a ViewTag only for new rows; recycled rows
            // reuse the tag to skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_exams_type_pop, parent, false);
                vt = new ViewTag();

                vt.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

                convertView.setTag(vt);
            } else {
                vt = (ViewTag) convertView.getTag();
            }

            // Both branches set background and text colour, because a recycled row still carries
            // the colours of whatever entry it showed before.
            if (examsTypeBeanList.get(position).isSelect()) {
                vt.tv_type.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
                vt.tv_type.setTextColor(ContextCompat.getColor(activity, R.color.titleblue));
            } else {
                vt.tv_type.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                vt.tv_type.setTextColor(ContextCompat.getColor(activity, R.color.textColor_gray1));
            }

            vt.tv_type.setText(examsTypeBeanList.get(position).getStyleName());

            return convertView;
        }
    }

    /**
     * Holder stored as each row view's tag.
     */
    private class ViewTag {
        private TextView tv_type;
    }
}
