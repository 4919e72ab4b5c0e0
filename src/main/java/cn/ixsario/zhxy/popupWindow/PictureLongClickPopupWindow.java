/*
 * Full-screen popup with a mask and a save button, shown over a dimmed window, plus helpers that
 * save a picture through PictureUtil. initPopupWindow must run first: it builds the popup, routes
 * clicks on both the mask and the save button to the caller's listener, and keeps the window and
 * the attributes that showPop dims and onDismiss restores.
 */
package cn.ixsario.zhxy.popupWindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.utils.PictureUtil;

import java.io.File;

public class PictureLongClickPopupWindow implements PopupWindow.OnDismissListener {

    public final int PICTURE = 11;
    public final int CAMERA = 12;

    private PopupWindow popupWindow;

    private WindowManager.LayoutParams lp;

    private PictureUtil pictureUtil;

    private Window window;

    public PopupWindow initPopupWindow(LayoutInflater li, Window window, View.OnClickListener onClickListener) {

        View popupView = li.inflate(R.layout.photo_long_click, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Registers this object so that any dismissal, whether through dismiss or an outside tap,
        // restores the window's alpha.
        popupWindow.setOnDismissListener(this);

        FrameLayout flMaskLayer = (FrameLayout) popupView.findViewById(R.id.flMaskLayer);
        TextView save = (TextView) popupView.findViewById(R.id.save);

        // Both views share the caller's listener, which can tell them apart by view id.
        flMaskLayer.setOnClickListener(onClickListener);
        save.setOnClickListener(onClickListener);

        pictureUtil = new PictureUtil();

        this.window = window;
        lp = window.getAttributes();

        return popupWindow;
    }

    public void showPop() {
        // Fades the underlying window to 70% opacity while the popup covers the decor view,
        // centred.
        lp.alpha=0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        popupWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDismiss() {
        lp.alpha=1f;
        window.setAttributes(lp);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public String savePhoto(Bitmap bitmap, Context context) {
        // Saves the bitmap with quality 100 and returns PictureUtil's result.
        return pictureUtil.savePhoto(bitmap, context, 100);
    }

    public String savePhoto(File file, Context context) {
        return pictureUtil.savePhoto(file, context);
    }
}
