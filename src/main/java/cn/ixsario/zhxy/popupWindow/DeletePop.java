/*
 * Full-width sheet with a delete button and a cancel button, both wired to one caller-supplied
 * click listener, which must tell them apart by view id. A touch released above the inner
 * pop_layout closes the sheet.
 */
package cn.ixsario.zhxy.popupWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

public class DeletePop extends PopupWindow {

    private View mMenuView;
    private TextView delete,cancle;

    @SuppressLint("InlinedApi")
    public DeletePop(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_layout_delete, null);
        delete = (TextView)mMenuView.findViewById(R.id.delete);
        cancle = (TextView)mMenuView.findViewById(R.id.cancle);
        delete.setOnClickListener(itemsOnClick);
        cancle.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // 点击弹出布局上方区域时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top edge of pop_layout, in the root's coordinates, marks where the visible
                // content starts. A release with a smaller y, for example y 120 against a top of
                // 300, falls in the empty area above it and dismisses the sheet.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, including those
                // that do not dismiss it.
                return true;
            }
        });

    }

}
