/*
 * Plays a reveal animation. A full-screen image is added over the activity's content, shrunk to
 * the size and centre of a source view, then scaled up to fill the content area. The listener runs
 * when the animation ends. init must be called before go, or the duration and drawable both stay
 * 0.
 */
package cn.ixsario.zhxy.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 从一个控件的位置展开一张图片铺满屏幕，结束后回调
 */
public class FullActivityBuilder {
    private final Activity activity;
    private final View from;
    private int duration;
    private int drawableRes;

    public FullActivityBuilder(Activity activity, View from) {
        this.activity = activity;
        this.from = from;
    }

    public FullActivityBuilder init(int ms, int drawableRes) {
        this.duration = ms;
        this.drawableRes = drawableRes;
        return this;
    }

    public void go(final OnAnimationEndListener listener) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        int[] origin = new int[2];
        int[] place = new int[2];
        from.getLocationInWindow(origin);
        content.getLocationInWindow(place);
        ImageView cover = new ImageView(activity);
        cover.setImageResource(drawableRes);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The starting scale is the source size over the content size, so the cover first appears
        // as large as the source view. While the content is unmeasured the scale stays 1.
        float scaleX = content.getWidth() == 0 ? 1 : (float) from.getWidth() / content.getWidth();
        float scaleY = content.getHeight() == 0 ? 1 : (float) from.getHeight() / content.getHeight();
        // The pivot is the source view's centre in content coordinates: its window position minus
        // the content's, plus half its size. Scaling therefore grows outward from that point.
        cover.setPivotX(origin[0] - place[0] + from.getWidth() / 2f);
        cover.setPivotY(origin[1] - place[1] + from.getHeight() / 2f);
        cover.setScaleX(scaleX);
        cover.setScaleY(scaleY);
        cover.animate().scaleX(1).scaleY(1).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The cover remains in the content view after the animation; what follows is up to
                // the listener.
                listener.onAnimationEnd();
            }
        });
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
