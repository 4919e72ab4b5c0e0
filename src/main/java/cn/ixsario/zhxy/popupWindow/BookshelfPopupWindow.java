/*
 * Drops a small two-option menu under an anchor view and can open the system file picker.
 * initPopupWindow stores the activity and gives one caller-supplied click listener to both
 * options, so that listener must tell them apart by view id. showFileChooser uses the stored
 * activity, so it works only after initPopupWindow has run. The picker's result returns to the
 * activity's onActivityResult under request code LOCAL.
 */
package cn.ixsario.zhxy.popupWindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixsario.zhxy.R;

/*
*书柜的弹出窗口
 */
public class BookshelfPopupWindow implements PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;
    private Activity activity;
    /**
     * Request code passed to startActivityForResult; the activity compares the returned code
     * against it when the picked file comes back.
     */
    public static final int LOCAL=1;//选择文件上传

    public BookshelfPopupWindow() {

    }

    public PopupWindow initPopupWindow(Activity activity,View.OnClickListener onClickListener) {
        this.activity=activity;
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_ebook_pop, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        TextView tv_net = (TextView) popupView.findViewById(R.id.tv_net);
        TextView tv_local = (TextView) popupView.findViewById(R.id.tv_local);
        tv_net.setOnClickListener(onClickListener);
        tv_local.setOnClickListener(onClickListener);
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

    public void showFileChooser() {
        // GET_CONTENT with any MIME type and the openable category asks for a file whose content
        // can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            activity.startActivityForResult(
                    Intent.createChooser(intent, "请选择一个要上传的文件"), LOCAL);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }
}
