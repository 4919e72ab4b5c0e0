package cn.ixsario.zhxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像，外圈可画两道边（白、灰）
 */
public class CircleImageView extends ImageView {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int firstBorderWidth = 2;
    private int secondBorderWidth = 2;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setFirstBorderWidth(int width) {
        firstBorderWidth = width;
        invalidate();
    }

    public void setSecondBorderWidth(int width) {
        secondBorderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        canvas.save();
        path.reset();
        path.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        ring(canvas, cx, cy, r - secondBorderWidth - firstBorderWidth / 2f, firstBorderWidth, Color.WHITE);
        ring(canvas, cx, cy, r - secondBorderWidth / 2f, secondBorderWidth, Color.LTGRAY);
    }

    private void ring(Canvas canvas, float cx, float cy, float r, int width, int color) {
        if (width > 0) {
            paint.setStrokeWidth(width);
            paint.setColor(color);
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
