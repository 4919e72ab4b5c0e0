package cn.ixsario.zhxy.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：中间一行是当前项；手指拖动、甩动后停稳在某一项上，报告当前项的改变和滚动的开始、结束
 */
public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector detector;
    private final Scroller scroller;
    private final int itemHeight;
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    /** 各项从停稳的位置往下移了多少像素，总小于一项高 */
    private int offset;
    /**
     * The scroller's y at the previous frame. Each frame moves by the difference, so it is reset
     * to 0 before every fling or snap.
     */
    private int lastY;
    private boolean scrolling;

    /**
     * One frame of a fling or a snap. It moves by the scroller's progress since the last frame and
     * reposts itself while the scroller runs. When the scroller is done, it snaps to the nearest
     * item.
     */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances getCurrY for this frame, so it must run before getCurrY
            // is read.
            boolean more = scroller.computeScrollOffset();
            moveBy(scroller.getCurrY() - lastY);
            lastY = scroller.getCurrY();
            if (more) {
                postOnAnimation(this);
            } else {
                // justify either starts a snap, which ends here again, or reports the end of
                // scrolling when the wheel is already aligned.
                justify();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 40 dp per item, e.g. 120 px at density 3.
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF3A8EE6);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap, so the finger takes over from the
                // current offset.
                scroller.forceFinished(true);
                removeCallbacks(animation);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old y minus the new y, so its negation moves the items with the
                // finger.
                moveBy((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastY = 0;
                // The fling starts at 0 with wide bounds. The wheel's ends are enforced by moveBy,
                // which stops the scroller there.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(animation);
                return true;
            }
        });
        // With long press on, holding still before dragging would stop onScroll from being
        // delivered.
        detector.setIsLongpressEnabled(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 直接跳到某项（超出范围取最近的一项）；项变了就报告；没有项时不动 */
    public void setCurrentItem(int index) {
        if (count() == 0) {
            return;
        }
        // Cleared first so the new item is drawn exactly on the middle row.
        offset = 0;
        change(Math.max(0, Math.min(count() - 1, index)));
        invalidate();
    }

    /**
     * currentItem is kept and no change is reported. onDraw skips indexes outside the new list.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    /**
     * Only takes effect when the layout does not fix the height exactly; see onMeasure.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Listeners hear only real changes, so repeated moves within one item stay silent.
     */
    private void change(int item) {
        int old = currentItem;
        currentItem = item;
        if (old != item) {
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, item);
            }
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** 各项往下移 delta 像素（负数往上），越过半项以上就换当前项；两头不再移 */
    private void moveBy(int delta) {
        if (count() == 0) {
            return;
        }
        offset += delta;
        // The item changes only once offset reaches a whole item height; justify rounds by the
        // half later. offset / itemHeight truncates toward zero. Example with itemHeight 120,
        // currentItem 5 and offset 250: the item becomes 5 - 2 = 3.
        int item = Math.max(0, Math.min(count() - 1, currentItem - offset / itemHeight));
        // Removes the pixels of the items passed, e.g. 250 - 2 * 120 = 10. At the first or last
        // item, any pull beyond the end is dropped and a running fling is stopped.
        offset -= (currentItem - item) * itemHeight;
        if (item == 0 && offset > 0 || item == count() - 1 && offset < 0) {
            offset = 0;
            scroller.forceFinished(true);
        }
        change(item);
        invalidate();
    }

    /** 停到最近的一项上，停稳了报告滚动结束 */
    private void justify() {
        // Rounds to the nearest item. With itemHeight 120 and offset 70, delta is +50, and the
        // final moveBy turns a full 120 into currentItem - 1. With offset 40, delta is -40 and the
        // wheel returns to the same item.
        int delta = -offset;
        if (offset > itemHeight / 2) {
            delta = itemHeight - offset;
        } else if (offset < -itemHeight / 2) {
            delta = -itemHeight - offset;
        }
        // Scrolling ends only on an aligned wheel, so a snap's last frame lands here.
        if (delta == 0) {
            if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
            }
            return;
        }
        // Reset so the first snap frame moves only by the scroller's progress.
        lastY = 0;
        // A 200 ms snap.
        scroller.startScroll(0, 0, 0, delta, 200);
        postOnAnimation(animation);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed and the parent gets them.
        if (count() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        // Once dragging, an enclosing scrolling parent may not take over the gesture.
        if (action == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A release or cancel that the detector does not handle snaps here. A fling snaps when its
        // animation ends.
        if (!detector.onTouchEvent(event) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the layout wins. Otherwise the view is visibleItems rows, e.g. 5 *
        // 120 = 600 px.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getHeight() / 2;
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centers the text on the middle row and follows offset. (ascent + descent) / 2 is
        // negative, so subtracting it moves the baseline down.
        float baseline = center + offset - (fm.ascent + fm.descent) / 2;
        // One extra row on each side, so a row sliding in is already drawn; with 5 visible, i runs
        // -3..3.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index >= 0 && index < count()) {
                textPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
                canvas.drawText(adapter.getItemText(index), getWidth() / 2f, baseline + i * itemHeight, textPaint);
            }
        }
    }
}
