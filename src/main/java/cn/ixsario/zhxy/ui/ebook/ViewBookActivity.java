/*
 * Full-screen reader that pages through a chapter with a page-curl widget. The chapter is chosen
 * by the listorder extra. EBookPage then draws text into two screen-sized bitmaps: curBitmap holds
 * the page on show and nextBitmap the page being turned to, and PageWidget animates between them.
 * The touch listener splits the screen into a 3×3 grid: a tap in the centre cell toggles the title
 * and bottom bars, and a touch elsewhere prepares the previous or next page before passing events
 * to the widget. The bar buttons switch day and night colours, change font size or close the
 * reader.
 */
package cn.ixsario.zhxy.ui.ebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.EBookChapter;
import cn.ixsario.zhxy.utils.EBookIOHelper;
import cn.ixsario.zhxy.utils.EBookPage;
import cn.ixsario.zhxy.view.PageWidget;

/**
 * 阅读书籍页
 */
public class ViewBookActivity extends BaseActivity {
    private PageWidget pageWidget;
    /**
     * A third of the screen width and height; together they bound the centre cell that toggles the
     * bars.
     */
    private int mw;
    private int mh;
    private int mStartX;
    private int mStartY;
    private int mEndX;
    private int mEndY;
    private EBookChapter chapter;
    private Bitmap curBitmap;
    private Bitmap nextBitmap;
    //当前页面的内容
    private EBookPage bookpage;
    private LinearLayout ll_return;
    private TextView tv_night;
    private TextView tv_font_bigger;
    private TextView tv_font_reduce;
    private FrameLayout rootView;
    private FrameLayout title;
    private FrameLayout bottom;
    private FrameLayout tv_ebook_name;
    private boolean isNight;
    /**
     * True while a touch that began in the centre cell is in progress, and also while the bars are
     * shown; the next down event clears it and hides the bars.
     */
    private boolean isCenter;
    private Canvas curCanvas;
    private Canvas nextCanvas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Loaded first because the EBookPage built below needs the chapter.
        initChapter();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // For a 1080×1920 screen, mw is 360 and mh is 640, so the centre cell spans x 361–719 and
        // y 641–1279.
        mw = w / 3;
        mh = h / 3;
        curBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        nextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        curCanvas = new Canvas(curBitmap);
        nextCanvas = new Canvas(nextBitmap);
        bookpage = new EBookPage(w, h, chapter);
        //白天样式
        bookpage.setBgBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ebook_bg));
        // The first page is drawn before the widget exists, so curBitmap already holds it when
        // setBitmaps is called.
        bookpage.draw(curCanvas);
        setContentView(R.layout.activity_ebook_bookpage);
        rootView = (FrameLayout) findViewById(R.id.fl_bp_root);
        title = (FrameLayout) findViewById(R.id.fl_bp_title);
        bottom = (FrameLayout) findViewById(R.id.fl_bp_bottom);
        pageWidget = new PageWidget(this, w, h);
        rootView.addView(pageWidget, 0);
        pageWidget.setBitmaps(curBitmap, nextBitmap);
        pageWidget.setmAfterDrag(new PageWidget.AfterDrag() {
            @Override
            public void afterDrag() {
                // After a drag finishes, the current page is redrawn into curBitmap to match
                // whatever page bookpage now points at.
                bookpage.draw(curCanvas);
            }
        });
        pageWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartX = (int) e.getX();
                        mStartY = (int) e.getY();
                        // A down event while the bars are shown only hides them and consumes the
                        // event.
                        if (isCenter) {
                            isCenter = false;
                            title.setVisibility(View.GONE);
                            bottom.setVisibility(View.GONE);
                            return true;
                        }
                        if (mw < mStartX && mw * 2 > mStartX && mh < mStartY && mh * 2 > mStartY) {
                            isCenter = true;
                            return true;
                        } else {
                            // Stops any running turn, lets the widget pick the corner from the
                            // touch point, and draws the current page before bookpage moves.
                            pageWidget.abortAnimation();
                            pageWidget.calcCornerXY(e.getX(), e.getY());
                            bookpage.draw(curCanvas);
                            if (pageWidget.DragToRight()) {
                                if (bookpage.prePage()) {
                                    bookpage.draw(nextCanvas);
                                } else {
                                    // No earlier page: returning false leaves the gesture
                                    // unconsumed, and the widget is not given this event.
                                    return false;
                                }
                            } else {
                                if (bookpage.nextPage()) {
                                    bookpage.draw(nextCanvas);
                                } else {
                                    return false;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mEndX = (int) e.getX();
                        mEndY = (int) e.getY();
                        if (isCenter) {
                            // A centre touch becomes a page turn once it moves more than 30 px on
                            // either axis; the corner is computed from the original start point.
                            if (needIntercept()) {
                                pageWidget.abortAnimation();
                                pageWidget.calcCornerXY(mStartX, mStartY);
                                bookpage.draw(curCanvas);
                                boolean turned = pageWidget.DragToRight() ? bookpage.prePage() : bookpage.nextPage();
                                // With no page in that direction isCenter stays true, so lifting
                                // the finger still shows the bars.
                                if (!turned) {
                                    return true;
                                }
                                bookpage.draw(nextCanvas);
                                isCenter = false;
                            } else {
                                return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isCenter) {
                            title.setVisibility(View.VISIBLE);
                            bottom.setVisibility(View.VISIBLE);
                            return true;
                        }
                        break;
                }
                // Every event not consumed above reaches the widget, which runs the curl
                // animation.
                return pageWidget.doTouchEvent(e);
            }
        });
        initFunction();
    }

    private void initFunction() {
        tv_night = (TextView) findViewById(R.id.tv_night);
        tv_night.setOnClickListener(mOnClickListener);
        tv_font_bigger = (TextView) findViewById(R.id.tv_font_bigger);
        tv_font_bigger.setOnClickListener(mOnClickListener);
        tv_font_reduce = (TextView) findViewById(R.id.tv_font_reduce);
        tv_font_reduce.setOnClickListener(mOnClickListener);
        tv_ebook_name = (FrameLayout) findViewById(R.id.fl_bp_title);
        //返回按钮
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(mOnClickListener);
    }

    private void initChapter() {
        // Defaults to -1 when the extra is missing; that value is passed on to getChapter
        // unchanged.
        int order = getIntent().getIntExtra("listorder", -1);
        chapter = EBookIOHelper.getChapter(order);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.tv_night) {
                //白天模式和夜间模式的转换
                if (isNight) {
                    bookpage.setBgBitmap(BitmapFactory.decodeResource(ViewBookActivity.this.getResources(), R.drawable.ebook_bg));
                    bookpage.setTextColor(Color.BLACK);
                    bookpage.draw(curCanvas);
                    // postInvalidate makes the widget repaint from the redrawn curBitmap.
                    pageWidget.postInvalidate();
                    isNight = false;
                    tv_night.setText("夜间");
                } else {
                    bookpage.setBgBitmap(BitmapFactory.decodeResource(ViewBookActivity.this.getResources(), R.drawable.ebook_bg_black));
                    bookpage.setTextColor(Color.WHITE);
                    bookpage.draw(curCanvas);
                    pageWidget.postInvalidate();
                    tv_night.setText("日间");
                    isNight = true;
                }
            } else if (i == R.id.tv_font_bigger) {
                // The setters report whether the size changed; only then is the page re-laid out
                // with myInit and redrawn.
                if (bookpage.setFontSizeBigger()) {
                    bookpage.myInit();
                    bookpage.draw(curCanvas);
                    pageWidget.postInvalidate();
                }
            } else if (i == R.id.tv_font_reduce) {
                if (bookpage.setFontSizeReduce()) {
                    bookpage.myInit();
                    bookpage.draw(curCanvas);
                    pageWidget.postInvalidate();
                }
            } else if (i == R.id.ll_return) {
                finish();
            }
        }
    };

    private boolean needIntercept() {
        // Example: a start of (500, 900) and an end of (520, 940) give dx 20 and dy 40, and 40
        // exceeds 30, so the move counts as a drag.
        return Math.abs(mStartX - mEndX) > 30 || Math.abs(mStartY - mEndY) > 30;
    }
}
