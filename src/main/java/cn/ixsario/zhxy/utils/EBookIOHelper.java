/*
 * Reads the chapter files of a saved book and tracks the reading position. setBook stores the
 * book, its folder, its index record and the database in static fields that every other method
 * uses. It must therefore be called before getChapter, savePage or getPage, and only one book is
 * active at a time in the process. getChapter decodes a chapter file and records it as the current
 * chapter; savePage and getPage write and read the page position on the same index record.
 */
package cn.ixsario.zhxy.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.ixsario.zhxy.bean.EBook;
import cn.ixsario.zhxy.bean.EBookChapter;
import cn.ixsario.zhxy.bean.EbookIndexed;
import cn.ixsario.zhxy.dao.EbookIndexedDB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EBookIOHelper {
    private static EBook book;
    private static String parentPath;
    private static EbookIndexedDB eudb;
    private static EbookIndexed ebookIndexed;

    public static void setBook(EBook book, EbookIndexed ebookIndexed, Context context) {
        EBookIOHelper.book = book;
        EBookIOHelper.parentPath = book.getBookPath();
        EBookIOHelper.ebookIndexed = ebookIndexed;
        EBookIOHelper.eudb = EbookIndexedDB.getInstance(context);
    }

    public static EBookChapter getChapter(int order) {
        EBookChapter chapter = null;
        // An out-of-range order, including a negative one, returns null without touching the
        // database.
        if (order >= 0 && order < book.getChapterPaths().length) {
            //读取章节文件
            InputStream inputStream = null;
            StringBuilder strBuffer = new StringBuilder();
            try {
                // Chapter paths are relative names such as "3.txt", joined to the book folder set
                // in setBook.
                String path = parentPath + "/" + book.getChapterPaths()[order];
                File file = new File(path);
                inputStream = new FileInputStream(new File(path));

                String code = "";

                // The file is decoded with the charset recorded for the book, or GBK when none is
                // recorded.
                if (TextUtils.isEmpty(book.getCode()))
                    code = "GBK";
                else
                    code = book.getCode();

                InputStreamReader isr = new InputStreamReader(inputStream, code);

                BufferedReader reader = new BufferedReader(isr);

                String line;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line).append('\n');
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure null is returned, and the current chapter in the database is
                // left unchanged.
                return chapter;
            }
            // A chapter object is built only after the whole file has been read, and only then is
            // it saved as the current chapter.
            chapter = new EBookChapter();
            chapter.setOrder(order);
            chapter.setTitle(book.getChapterName(order));
            chapter.setContent(strBuffer.toString());
            //存入数据库
            eudb.turnTheChapter(ebookIndexed.get_ID(), order);
        }
        return chapter;
    }

    /**
     * Stores the page minus one, so page 5 is saved as 4.
     */
    static void savePage(int page) {
        eudb.turnThePage(ebookIndexed.get_ID(), page - 1);
    }

    /**
     * Re-reads the record from the database on each call and returns the stored position exactly
     * as savePage wrote it, already reduced by one.
     */
    static int getPage() {
        return eudb.getbookById(String.valueOf(ebookIndexed.get_ID())).geteI_PageSite();
    }
}
