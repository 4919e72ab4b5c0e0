/*
 * Full-screen announcement popup that shows a content text and a time, and closes from its close
 * button or a tap on its body. initPopupWindow must run first: it inflates the layout and sizes
 * the window to the display, and setcontent looks up its views in that inflated layout.
 * showPopupWindow toggles: it shows the window at the top-right when hidden and dismisses it when
 * it is already showing.
 */
package cn.ixsario.zhxy.popupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

public class BroadPopupWindow extends PopupWindow {
    private View conentView;
    private TextView contents;
    private TextView times;
    /**
     * Display height read in initPopupWindow and used as the window height.
     */
    private int h;
    private TextView close;
    private FrameLayout broadView;

    public void initPopupWindow(Activity context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = layoutInflater.inflate(R.layout.school_popupwindow, null);
        h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w );
        // 设置弹出窗体的高
        this.setHeight(h);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        // 设置背景
        this.setBackgroundDrawable(dw);
    }

    //设置内容和时间
    public void setcontent(String content, String time) {
        // The views are looked up again on every call. If setcontent runs before initPopupWindow,
        // conentView is still null and this lookup fails.
        close = (TextView) conentView.findViewById(R.id.tv_close);
        contents = (TextView) conentView.findViewById(R.id.broad_content);
        times = (TextView) conentView.findViewById(R.id.broad_time);
        broadView = (FrameLayout) conentView.findViewById(R.id.broad_view);
        contents.setText(content);
        times.setText(time);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The body frame also dismisses on click, so a tap anywhere on the announcement closes it,
        // not only a tap on the close text.
        broadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    // 显示PopupWindow窗口
    public void showPopupWindow(View parent) {
        // Repeated calls alternate between showing and hiding the same window.
        if (!this.isShowing()) {
            // 显示窗口
            showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
        } else {
            this.dismiss();
        }
    }


}
