/*
 * Manages one book kept as the folder ZHXY/<inFileName> under the external storage root. copyBook
 * fills the folder from the asset folder of the same name, and outBookJson writes the book
 * description to bookStr.js. getBook parses that file into an EBook after checking that the listed
 * chapter files are present. Whenever getBook finds the folder incomplete or unreadable, it
 * deletes the book's row from EbookIndexedDB and returns null.
 */
package cn.ixsario.zhxy.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import cn.ixsario.zhxy.bean.EBook;
import cn.ixsario.zhxy.bean.EbookIndexed;
import cn.ixsario.zhxy.dao.EbookIndexedDB;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;

/**
 * 图书工具类
 */
public class EBookUtilM {
    /**
     * Asset folder to copy from; also the last segment of parentPath.
     */
    String inFileName;
    /**
     * Book folder path, fixed in the constructor and used by every method.
     */
    String parentPath;

    public EBookUtilM(String inFileName) {
        this.inFileName = inFileName;
        parentPath =
                Environment.getExternalStorageDirectory().getPath() + "/ZHXY/" +
                        inFileName;
    }

    /**
     * Returns null, after deleting ebookIndexed's row, when bookStr.js is missing, unreadable or
     * parses to null, when the chapter and path counts differ, or when a chapter file is absent.
     */
    public EBook getBook(Activity activity, EbookIndexed
            ebookIndexed){
        EBook book;
        //判断是否存在bookStr.js文件，不存在的话就删除在数据库中的索引
        File bookStr = new File(parentPath + "/bookStr.js");
        if (!bookStr.exists()) {
            EbookIndexedDB.getInstance(activity).deleteEbook(ebookIndexed
                    .get_ID());
            return null;
        }else{
            Gson gson = new Gson();
            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(bookStr);
                Reader reader = new InputStreamReader(inputStream);
                book = gson.fromJson(reader, EBook.class);
                if (book == null) {
                    EbookIndexedDB.getInstance(activity).deleteEbook
                            (ebookIndexed.get_ID());
                    return null;
                }
                book.setBookPath(parentPath);
                // Each chapter needs one path; e.g. 5 chapters with 4 paths rejects the book
                // before the folder is listed.
                if (book.getChapterList().size() == book.getChapterPaths()
                        .length) {
                    // Chapter paths are matched against the bare file names in this folder, so a
                    // path that includes a subfolder never matches.
                    File f = new File(parentPath);
                    File[] tempList = f.listFiles();
                    int len = tempList.length;
                    String[] names = null;
                    if (len > 0) {
                        names = new String[len];
                        for (int i = 0; i < len; i++) {
                            names[i] = tempList[i].getName();
                        }
                    }
                    // 每个章节文件都必须存在于书籍目录中
                    for (String pathName : book.getChapterPaths()) {
                        // E.g. with paths c1, c2 and c3 and only c1 and c2 in the folder, c3 finds
                        // no match and the book is dropped.
                        boolean isHaveC = false;
                        for (String name : names) {
                            if (name.equals(pathName)) {
                                isHaveC = true;
                            }
                        }
                        if (!isHaveC) {
                            EbookIndexedDB.getInstance(activity)
                                    .deleteEbook(ebookIndexed.get_ID());
                            return null;
                        }
                    }
                    // Only a book that passed every check reaches the shared EBook instance and
                    // EBookIOHelper.
                    EBook.getInstance().setBook(book);
                    EBookIOHelper.setBook(book, ebookIndexed, activity);
                    return book;
                } else {
                    EbookIndexedDB.getInstance(activity).deleteEbook
                            (ebookIndexed.get_ID());
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                EbookIndexedDB.getInstance(activity).deleteEbook
                        (ebookIndexed.get_ID());
            } catch (JsonParseException e) {
                // Gson's syntax and read errors both extend JsonParseException, so either one
                // lands here and the method falls through to return null.
                e.printStackTrace();
                EbookIndexedDB.getInstance(activity).deleteEbook
                        (ebookIndexed.get_ID());
            }
        }
        return null;
    }

    /**
     * Creates the folder, then copies each file listed under the asset folder inFileName into it
     * through a 1 KB buffer. An IOException ends the whole copy and is only printed, so later
     * files are not copied.
     */
    public void copyBook(Context context){
        String[] flies;
        OutputStream myOutput = null;
        File tt = new File(parentPath);
        tt.mkdirs();
        try {
            flies = context.getAssets().list(inFileName);
            for (String flie : flies) {
                myOutput = new FileOutputStream
                        (parentPath + "/" + flie);
                InputStream myInput = context.
                        getAssets().open(inFileName + "/" +flie);
                byte[] buffer = new byte[1024];
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }
                myInput.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (myOutput != null) {
                try {
                    myOutput.flush();
                    myOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void deleteBook(){
        FileUtils.deleteFolderFile(parentPath,true);
    }

    /**
     * A plain file at parentPath counts as absent.
     */
    public boolean isExist(){
        File file = new File(parentPath);
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
           return false;
        }
    }

    /**
     * Overwrites bookStr.js, the file getBook parses, with bookStr and a line separator. The
     * folder must already exist, as copyBook makes it; otherwise the FileNotFoundException is
     * printed and nothing is written.
     */
    public void outBookJson(String bookStr) {
        File dest = new File
                (parentPath + "/bookStr.js");
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(dest);
            PrintStream ps = new PrintStream(outputStream);
            ps.println(bookStr);
            ps.flush();
            ps.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
