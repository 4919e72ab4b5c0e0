/*
 * Shows each chapter title string unchanged with the chapter row layout, taking the rows from the
 * given list.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;

import cn.ixsario.zhxy.R;

import java.util.List;

/**
 * 书的目录，一行一章，位置即章节序号
 */
public class BookChapterAdapter extends TextRowAdapter<String> {

    public BookChapterAdapter(List<String> chapterList, Context context) {
        super(context, chapterList, R.layout.item_ebook_chapter);
    }

    @Override
    protected String text(String chapter) {
        return chapter;
    }
}
