package cn.ixsario.zhxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮：startAnim 后不可点，文字换成转圈，stopAnim 恢复文字
 */
public class ProgressButton extends Button {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private boolean animating;
    private CharSequence text;
    private float angle;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void startAnim() {
        if (animating) {
            return;
        }
        animating = true;
        text = getText();
        setText("");
        setEnabled(false);
    }

    public void stopAnim() {
        if (!animating) {
            return;
        }
        animating = false;
        setText(text);
        setEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            float r = getHeight() / 4f;
            paint.setColor(getCurrentTextColor());
            arc.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            canvas.drawArc(arc, angle, 270, false, paint);
            angle = (angle + 12) % 360;
            postInvalidateDelayed(30);
        }
    }
}
