/*
 * Full-screen, focusable popup inflated from item_popupwindows, with a transparent background and
 * the AnimBottom animation.
 */
package cn.ixsario.zhxy.popupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.ixsario.zhxy.R;

/**
 * 拍照 / 从相册选 / 取消，从底部弹出；建好即显示在 parent 所在窗口
 */
public class PopupWindows extends PopupWindow {

    public PopupWindows(Context context, View parent) {
        super(View.inflate(context, R.layout.item_popupwindows, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimBottom);
        // Shown straight from the constructor; parent supplies the window, so it must already be
        // attached.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
