/*
 * Full-screen popup listing leave types; tapping one writes its Chinese label into the TextView
 * passed in and closes the popup. The two-argument constructor leaves the teacher-only section as
 * the layout has it, and the three-argument one shows it when isT is true. Tapping the ScrollView
 * itself, rather than an entry, closes the popup without changing the text.
 */
package cn.ixsario.zhxy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

/**
 * 请假界面的假期类型
 */

public class LeaveTypePopupWindow extends PopupWindow implements View.OnClickListener {
    public Boolean isShow;
    /**
     * Target view that receives the chosen label; the popup writes to it but never reads it.
     */
    private TextView tv;

    private View mMenuView;
    private TextView thing;
    private TextView sick;
    private TextView year;
    private TextView nomul;
    private TextView mary;
    private TextView chan;
    private TextView peichan;
    private TextView foot;
    private TextView other;
    private ScrollView srollView_item;

    /**
     * Same as the three-argument form with isT false, so the ll_teacher block keeps its layout
     * visibility.
     */
    public LeaveTypePopupWindow(Activity activity, TextView tv) {
       this(activity,tv,false);
    }
    public LeaveTypePopupWindow(Activity activity, TextView tv,boolean isT) {
        super(activity);
        this.tv =tv;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root layout parameters from the XML are not applied;
        // the popup's own width and height below decide the size.
        mMenuView = inflater.inflate(R.layout.layout_leavetype, null);
        // 设置各个控件的点击响应
        thing = (TextView) mMenuView.findViewById(R.id.type_thingLeave);
        sick = (TextView) mMenuView.findViewById(R.id.type_sickLeave);
        year = (TextView) mMenuView.findViewById(R.id.type_yearLeave);
        nomul = (TextView) mMenuView.findViewById(R.id.type_nomulLeave);
        mary = (TextView) mMenuView.findViewById(R.id.type_maryLeave);
        chan = (TextView) mMenuView.findViewById(R.id.type_chanLeave);
        peichan = (TextView) mMenuView.findViewById(R.id.type_peichanLeave);
        foot = (TextView) mMenuView.findViewById(R.id.type_footLeave);
        other = (TextView) mMenuView.findViewById(R.id.type_otherLeave);
        srollView_item = (ScrollView) mMenuView.findViewById(R.id.srollView_item);
        // ll_teacher is only ever made visible here, never hidden; its default state comes from
        // the layout.
        if (isT) {
            mMenuView.findViewById(R.id.ll_teacher).setVisibility(View.VISIBLE);
        }
        thing.setOnClickListener(this);
        sick.setOnClickListener(this);
        year.setOnClickListener(this);
        nomul.setOnClickListener(this);
        mary.setOnClickListener(this);
        chan.setOnClickListener(this);
        peichan.setOnClickListener(this);
        foot.setOnClickListener(this);
        other.setOnClickListener(this);
        // Catches clicks on the scroll view that no entry handled, which onClick uses to dismiss.
        srollView_item.setOnClickListener(this);
        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(00000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Has an effect only if the popup is already showing.
        this.update();
    }

    /**
     * Maps each entry id to its label: personal, sick, annual, compensatory time off, marriage,
     * maternity, paternity, travel and other leave. Every matched branch dismisses the popup; an
     * unknown id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.type_thingLeave) {
            tv.setText("事假");
            dismiss();
        } else if (id == R.id.type_sickLeave) {
            tv.setText("病假");
            dismiss();
        } else if (id == R.id.type_yearLeave) {
            tv.setText("年假");
            dismiss();
        } else if (id == R.id.type_nomulLeave) {
            tv.setText("调休");
            dismiss();
        } else if (id == R.id.type_maryLeave) {
            tv.setText("婚假");
            dismiss();
        } else if (id == R.id.type_chanLeave) {
            tv.setText("产假");
            dismiss();
        } else if (id == R.id.type_peichanLeave) {
            tv.setText("陪产假");
            dismiss();
        } else if (id == R.id.type_footLeave) {
            tv.setText("路途假");
            dismiss();
        } else if (id == R.id.type_otherLeave) {
            tv.setText("其他");
            dismiss();
        } else if (id == R.id.srollView_item) {
            dismiss();
        }
    }

}
