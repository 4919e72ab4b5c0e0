/*
 * Shows the students for a roll call, each row with a name and a seat icon chosen from the
 * record's type string. NamedViewHolder also drives a two-stage 3D flip of a row: onClickView
 * starts a first-half turn, and that animation's end listener swaps the icon and starts the second
 * half. The holder builds its open and close animations on the first click and reuses them after
 * that. It ignores a new flip while either first-half animation is running. Callers get the holder
 * from the row view's tag to call onClickView.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.NamedStudentListBean;
import cn.ixsario.zhxy.utils.Rotate3dAnimation;

import java.util.List;

public class NamedMAdapter extends BaseAdapter {
    private List<NamedStudentListBean.NamedStudentBean> namedStudentBeanList;
    private Activity activity;

    public NamedMAdapter(Activity activity, List<NamedStudentListBean.NamedStudentBean> namedStudentBeanList) {
        this.activity = activity;
        this.namedStudentBeanList = namedStudentBeanList;
    }

    @Override
    public int getCount() {
        return namedStudentBeanList == null ? 0 : namedStudentBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NamedViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_named_student, parent, false);
            vh = new NamedViewHolder(convertView);
        } else {
            vh = (NamedViewHolder) convertView.getTag();
        }

        NamedStudentListBean.NamedStudentBean studentBean = namedStudentBeanList.get(position);
        vh.tv_name.setText(studentBean.getName());

        // Type null or "0" shows zuowei_nan, "1" shows zuowei_nv and "2" shows student_hui. Any
        // other value sets no image, so a recycled row keeps the icon of the student it showed
        // before.
        if (studentBean.getType() == null || "0".equals(studentBean.getType())) {
            vh.iv.setImageResource(R.drawable.zuowei_nan);
        } else if ("1".equals(studentBean.getType())) {
            vh.iv.setImageResource(R.drawable.zuowei_nv);
        } else if ("2".equals(studentBean.getType())) {
            vh.iv.setImageResource(R.drawable.student_hui);
        }

        return convertView;
    }

    /**
     * Public and static so outside code can pull it from a row's tag and call onClickView.
     */
    public static class NamedViewHolder {
        private LinearLayout root;
        private ImageView iv;
        private TextView tv_name;

        /**
         * Built once, on the first onClickView, and reused; their pivot is the centre measured at
         * that first call.
         */
        private Rotate3dAnimation openAnimation, closeAnimation;
        private int centerX, centerY;
        //立体旋转Z轴跨度
        private int depthZ = 400;
        //立体旋转执行时间
        private int duration = 250;

        NamedViewHolder(View convertView) {
            root = (LinearLayout) convertView.findViewById(R.id.root);
            iv = (ImageView) convertView.findViewById(R.id.iv);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(this);
        }

        /**
         * isOpen picks the direction: true runs the close flip, which ends on zuowei_nan, and
         * false runs the open flip, which ends on zuowei_nv. The root must already be laid out,
         * because its size gives the pivot: width 300 and height 120 give (150, 60).
         */
        public void onClickView(boolean isOpen) {
            centerX = root.getWidth() / 2;
            centerY = root.getHeight() / 2;

            // Both animations are created together, so checking openAnimation alone covers both.
            if (openAnimation == null) {
                initOpenAnim();
                initCloseAnim();
            }

            // Skips the call while either first-half animation has started and not ended, so rapid
            // taps do not stack flips. The second-half animation started from the end listener is
            // not part of this check.
            if ((!openAnimation.hasStarted() || openAnimation.hasEnded()) &&
                    (!closeAnimation.hasStarted() || closeAnimation.hasEnded())) {
                if (isOpen) {
                    root.startAnimation(closeAnimation);
                } else {
                    root.startAnimation(openAnimation);
                }
            }
        }

        private void initOpenAnim() {
            // First half, with angle arguments 0 and 90, accelerating. fillAfter holds the final
            // frame so the row stays turned while its icon is swapped.
            openAnimation = new Rotate3dAnimation(0, 90, centerX, centerY, depthZ, true);
            openAnimation.setDuration(duration);
            openAnimation.setFillAfter(true);
            openAnimation.setInterpolator(new AccelerateInterpolator());
            openAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The icon changes at the midpoint. The second half then runs with angle
                    // arguments 270 and 360, decelerating. It reads centerX and centerY at this
                    // moment, which can differ from the pivot built into openAnimation if the
                    // row's size has changed.
                    iv.setImageResource(R.drawable.zuowei_nv);

                    Rotate3dAnimation rotateAnimation =
                            new Rotate3dAnimation(270, 360, centerX, centerY, depthZ, false);
                    rotateAnimation.setDuration(duration);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    root.startAnimation(rotateAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        private void initCloseAnim() {
            // Mirrors the open flip: angle arguments 360 and 270 first, then, once the end
            // listener sets the icon back to zuowei_nan, 90 and 0.
            closeAnimation = new Rotate3dAnimation(360, 270, centerX, centerY, depthZ, true);
            closeAnimation.setDuration(duration);
            closeAnimation.setFillAfter(true);
            closeAnimation.setInterpolator(new AccelerateInterpolator());
            closeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv.setImageResource(R.drawable.zuowei_nan);

                    Rotate3dAnimation rotateAnimation =
                            new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
                    rotateAnimation.setDuration(duration);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    root.startAnimation(rotateAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
