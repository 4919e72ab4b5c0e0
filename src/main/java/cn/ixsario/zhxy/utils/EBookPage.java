/*
 * Lays out one chapter as pages that fit the given width and height, and draws the current page
 * with a footer showing the title and a page counter. paginate fills the parallel pages and starts
 * lists, and index picks the page to draw. Each successful page turn saves the 1-based page number
 * through EBookIOHelper. Turning past a chapter's end or start loads the neighbouring chapter by
 * order and repaginates it. After a font-size change, myInit must be called so the layout matches
 * the new size.
 */
package cn.ixsario.zhxy.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.ixsario.zhxy.bean.EBookChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一章的分页和绘制：按屏幕宽度断行、按高度分页，页码记入索引；翻过章首尾时读入相邻的章
 */
public class EBookPage {
    private static final int MARGIN = 30;
    /**
     * Body font limits in pixels; each size step changes the size by 4.
     */
    private static final int MIN_SIZE = 24;
    private static final int MAX_SIZE = 72;
    private final int w;
    private final int h;
    private EBookChapter chapter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bg;
    /** 每页的行，和每页第一个字在本章中的位置 */
    private final List<List<String>> pages = new ArrayList<>();
    /**
     * starts.get(k) is the character offset in the chapter where page k begins, counting each
     * newline as one character.
     */
    private final List<Integer> starts = new ArrayList<>();
    /**
     * Zero-based page shown now; it stays inside pages whenever pages is not empty.
     */
    private int index;

    public EBookPage(int w, int h, EBookChapter chapter) {
        this.w = w;
        this.h = h;
        this.chapter = chapter;
        paint.setTextSize(40);
        footPaint.setTextSize(24);
        setTextColor(Color.BLACK);
        paginate();
        if (chapter != null) {
            // The stored page is clamped into range. For example, 7 with 5 pages opens index 4,
            // and with no pages max turns -1 into 0.
            index = Math.max(0, Math.min(EBookIOHelper.getPage(), pages.size() - 1));
        }
    }

    public void setBgBitmap(Bitmap bitmap) {
        // Scaled once to the page size so draw can place it at the origin.
        bg = Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        footPaint.setColor(color);
    }

    public boolean setFontSizeBigger() {
        return setFontSize(paint.getTextSize() + 4);
    }

    public boolean setFontSizeReduce() {
        return setFontSize(paint.getTextSize() - 4);
    }

    private boolean setFontSize(float size) {
        // Returns false and keeps the size when the step would leave 24–72. At 72 growing fails;
        // at 68 it reaches 72.
        if (size < MIN_SIZE || size > MAX_SIZE) {
            return false;
        }
        paint.setTextSize(size);
        return true;
    }

    /**
     * 字号变了以后重新分页，停在含原来页首那个字的页
     */
    public void myInit() {
        // Remembers the first character of the current page before the layout changes.
        int offset = starts.isEmpty() ? 0 : starts.get(index);
        paginate();
        index = 0;
        // Moves to the last page starting at or before the old offset, which is the page holding
        // that character. New starts 0, 300 and 600 with old offset 450 leave index at 1.
        while (index + 1 < starts.size() && starts.get(index + 1) <= offset) {
            index++;
        }
    }

    private void paginate() {
        pages.clear();
        starts.clear();
        if (chapter == null) {
            return;
        }
        // Rows per page: the height minus three margins and the footer's line spacing, divided by
        // the body line spacing, and at least 1.
        int perPage = Math.max(1, (int) ((h - 3 * MARGIN - footPaint.getFontSpacing()) / paint.getFontSpacing()));
        List<String> page = null;
        int pos = 0;
        // Each source line starts a new row, and blank lines become empty rows.
        for (String line : chapter.getContent().split("\n")) {
            int i = 0;
            do {
                // breakText gives how many characters fit in the width minus both margins. Forcing
                // at least 1 keeps the loop moving when one character is too wide, and the min
                // keeps the cut inside the line.
                int n = Math.max(1, paint.breakText(line, i, line.length(), true, w - 2 * MARGIN, null));
                n = Math.min(n, line.length() - i);
                // A page opens for the first row and whenever the current page is full, recording
                // its start offset as pos + i.
                if (page == null || page.size() == perPage) {
                    page = new ArrayList<>();
                    pages.add(page);
                    starts.add(pos + i);
                }
                page.add(line.substring(i, i + n));
                i += n;
            } while (i < line.length());
            // The +1 counts the newline that split removed.
            pos += line.length() + 1;
        }
    }

    public void draw(Canvas canvas) {
        if (bg != null) {
            canvas.drawBitmap(bg, 0, 0, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        if (pages.isEmpty()) {
            return;
        }
        // ascent is negative, so subtracting it puts the first line's top at the top margin.
        float y = MARGIN - paint.ascent();
        for (String line : pages.get(index)) {
            canvas.drawText(line, MARGIN, y, paint);
            y += paint.getFontSpacing();
        }
        String num = (index + 1) + "/" + pages.size();
        float numWidth = footPaint.measureText(num);
        String title = chapter.getTitle();
        // The title is cut to the width between the left margin and the counter, leaving one
        // margin as a gap.
        canvas.drawText(title, 0, footPaint.breakText(title, true, w - 3 * MARGIN - numWidth, null), MARGIN, h - MARGIN, footPaint);
        canvas.drawText(num, w - MARGIN - numWidth, h - MARGIN, footPaint);
    }

    public boolean nextPage() {
        if (index + 1 < pages.size()) {
            index++;
        } else if (turnChapter(1)) {
            // Turning past the chapter end lands on the next chapter's first page.
            index = 0;
        } else {
            return false;
        }
        EBookIOHelper.savePage(index + 1);
        return true;
    }

    public boolean prePage() {
        if (index > 0) {
            index--;
        } else if (turnChapter(-1)) {
            // Going back into the previous chapter lands on its last page.
            index = pages.size() - 1;
        } else {
            return false;
        }
        EBookIOHelper.savePage(index + 1);
        return true;
    }

    private boolean turnChapter(int step) {
        // The neighbour is looked up by order ± step. A null result means no such chapter, and the
        // current chapter stays.
        EBookChapter next = chapter == null ? null : EBookIOHelper.getChapter(chapter.getOrder() + step);
        if (next == null) {
            return false;
        }
        chapter = next;
        paginate();
        return true;
    }
}
