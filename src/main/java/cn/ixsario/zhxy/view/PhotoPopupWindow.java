/*
 * A full-width popup offers two text actions that both report to the caller's click listener.
 */
package cn.ixsario.zhxy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

public class PhotoPopupWindow extends PopupWindow {

    private TextView tv_saveqzpic_tobendi, tv_pic_cancel;
    private View mMenuView;
    public Boolean isShow;

    /**
     * The constructor builds the whole window: it inflates the layout, wires both items and sets
     * full width, wrap-content height, focus and a fully transparent background.
     */
    @SuppressWarnings("deprecation")
    public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载布局
        mMenuView = inflater.inflate(R.layout.popup_pd_photo, null);

        tv_saveqzpic_tobendi = (TextView) mMenuView
                .findViewById(R.id.tv_saveqzpic_tobendi);
        tv_pic_cancel = (TextView) mMenuView.findViewById(R.id.tv_pic_cancal);
        // The same listener serves both items, so the caller tells them apart by view id.
        tv_saveqzpic_tobendi.setOnClickListener(itemsOnClick);
        tv_pic_cancel.setOnClickListener(itemsOnClick);

        //设置PopupWindow的View
        this.setContentView(mMenuView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PhotoPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置PhotoPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

}
