/*
 * Draws a vertical index of 27 bold, centered labels, '#' then 'A' to 'Z', each in an equal-height
 * cell.
 */
package cn.ixsario.zhxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class AlphabetView extends View {

    private int textSize = 28;

    private Paint paint;

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        float cellHeight = height / 27;
        float baseX = width / 2;
        // Example: a 540-pixel canvas gives cellHeight 20, so the first baseline is 10 + 14 = 24.
        float baseY = cellHeight / 2 + textSize / 2;
        for (int i = 0; i < 27; i++) {
            char ch;
            if (i == 0) {
                ch = (char) ('#');
            } else {
                // i from 1 to 26 gives codes 65 to 90, 'A' to 'Z'.
                ch = (char) (i + 64);
            }
            canvas.drawText(String.valueOf(ch), baseX, baseY + cellHeight * i, paint);
        }
    }
}
