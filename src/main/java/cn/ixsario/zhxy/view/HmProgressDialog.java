/*
 * A full-screen loading dialog shows a frame animation from the image's background, an optional
 * message and a suffix cycling through one, two and three dots. Its own cancelable flag mirrors
 * setCancelable, so a tap anywhere on the content dismisses it only when cancelable. Titles are
 * ignored.
 */
package cn.ixsario.zhxy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

public class HmProgressDialog extends Dialog {
    private static final char SUFFIX = '.';
    private static final int MAX_SUFFIX_NUMBER = 3;
    private static final int CHANGE_TITLE_WHAT = 1;
    private static final int CHNAGE_TITLE_DELAYMILLIS = 300; //每300ms改变一次点点点
    private ImageView mLoadingImage_iv;
    private TextView mMsg_tv;
    private TextView tv_point;
    private RotateAnimation mAnim;

    private boolean cancelable = true;

    private Handler handler = new Handler() {

        // Dot count of the last update, cycling 1, 2, 3, 1: at 3 it resets to 0 and is then
        // incremented.
        private int num = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_TITLE_WHAT) {
                StringBuilder sb = new StringBuilder();
                if (num >= MAX_SUFFIX_NUMBER) {
                    num = 0;
                }
                num++;
                for (int i = 0; i < num; i++) {
                    sb.append(SUFFIX);
                }
                tv_point.setText(sb.toString());
                // Reschedules itself every 300 ms only while the dialog shows; once hidden, the
                // chain stops and the next run starts at one dot.
                if (isShowing()) {
                    handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHNAGE_TITLE_DELAYMILLIS);
                } else {
                    num = 0;
                }
            }
        }
    };

    public HmProgressDialog(Context context) {
        this(context, true);
    }

    public HmProgressDialog(Context context, boolean cancelable) {
        this(context, cancelable, null);
    }

    public HmProgressDialog(Context context, boolean cancelable, String msg) {
        super(context, R.style.CustomProgressDialog2);
        // init runs before setCancelable and setMsg, which rely on the field and views it sets up.
        init();
        setCancelable(cancelable);
        setMsg(msg);
    }

    private void init() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_progress_hm, null);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelable){
                    dismiss();
                }
            }
        });
        mLoadingImage_iv = (ImageView) dialogView.findViewById(R.id.loadingImageView);
        mMsg_tv = (TextView) dialogView.findViewById(R.id.tv_loadingmsg);
        tv_point = (TextView) dialogView.findViewById(R.id.tv_point);
        initAnim();
        Window window = getWindow();
        // 设置窗口高宽
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The window covers the whole screen, so taps outside the loading area reach the root
        // view's listener.
        window.setLayout(dm.widthPixels, dm.heightPixels);
        setContentView(dialogView);
    }

    private void initAnim() {
        // One full counterclockwise turn, 360 to 0 degrees, about the view's center, every 600 ms,
        // repeated without end.
        mAnim = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        mAnim.setDuration(600);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);
        mAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
    }

    @Override
    public void show() {
        // The image's background must be an AnimationDrawable; any other drawable makes this cast
        // throw.
        AnimationDrawable ad = (AnimationDrawable) mLoadingImage_iv.getBackground();
        ad.start();
        super.show();
    }

    @Override
    public void dismiss() {
        mAnim.cancel();
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        // Stored as well as passed on, because the root click listener reads this field.
        cancelable = flag;
        super.setCancelable(flag);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string and forwards it to setTitle(CharSequence), which discards it.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        //屏蔽标题设置
    }

    public void setMsg(int msgid) {
        setMsg(getContext().getString(msgid));
    }

    public void setMsg(CharSequence msg) {
        // Null or empty text hides the message view instead of leaving a blank line.
        if (!TextUtils.isEmpty(msg)) {
            mMsg_tv.setText(msg);
            mMsg_tv.setVisibility(View.VISIBLE);
        } else {
            mMsg_tv.setVisibility(View.GONE);
        }
    }
}
