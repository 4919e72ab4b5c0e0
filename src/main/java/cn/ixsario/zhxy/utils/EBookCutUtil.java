/*
 * Splits a plain-text book into chapter files and registers it. bookCut checks that the file
 * exists. readFileByLinesAndCut then picks a charset with getCode (byte-order mark first, then
 * content detection by getFileIncode, else GBK), decodes the file line by line and splits it at
 * chapter-title lines into parallel name and text lists. saveBook writes each chapter to a
 * numbered file plus a JSON description in the book's folder, and addToDB records the book. The
 * charset is kept in the code field between the read and the database step, so the read must run
 * first.
 */
package cn.ixsario.zhxy.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cn.ixsario.zhxy.bean.EBookCut;
import cn.ixsario.zhxy.bean.EBookCutInfo;
import cn.ixsario.zhxy.bean.EbookIndexed;
import cn.ixsario.zhxy.dao.EbookIndexedDB;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.mozilla.universalchardet.UniversalDetector;

public class EBookCutUtil {
    /**
     * Charset chosen by the latest readFileByLinesAndCut call; addToDB stores it, so it is null if
     * no read has run on this instance.
     */
    String code;

    /**
     * Returns true once the file exists and the cut, save and register steps have run; read and
     * write errors are only printed, so true does not prove every chapter was written. The book
     * name is the last path segment without its extension, e.g. "/sdcard/a/三国.txt" gives "三国", and
     * "readme" stays "readme".
     */
    public boolean bookCut(Uri uri, Context context) {
        boolean isCut = false;
        String filePath = uri.getPath();
        File f = new File(filePath);
        if (f.exists()) {
            String bookNameWithSuffix = filePath.substring(filePath.lastIndexOf("/") + 1);
            // 无后缀名时直接使用文件名
            String bookName = bookNameWithSuffix.lastIndexOf(".") < 0 ?
                    bookNameWithSuffix :
                    bookNameWithSuffix.substring(0, bookNameWithSuffix.lastIndexOf("."));
            //截取
            EBookCutInfo bci = readFileByLinesAndCut(filePath, bookName);
            //存储图书每章信息
            saveBook(bci, bookName);
            //插入数据库
            if (-2L == addToDB(bookName, context))
                Toast.makeText(context, "书籍已更新", Toast.LENGTH_SHORT).show();
            //标记截取成功
            isCut = true;
        } else {
            // A missing file returns false, and nothing is written or registered.
            Toast.makeText(context, "抱歉，您选择的路径不存在", Toast.LENGTH_SHORT).show();
        }

        return isCut;
    }

    /**
     * 以行为单位读取文件，常用于读面向行的格式化文件
     *
     * @param filePath 文件路径
     * @return 章节信息列表，每项为单个章节的文本，若没有截取出章节则该列表只有一项，即全书内容
     */
    public EBookCutInfo readFileByLinesAndCut(String filePath, String bookName) {
        File file = new File(filePath);
        BufferedReader reader = null;
        // Also stored in the field so that addToDB can record the charset used for decoding.
        code = getCode(file);

        //截取到的章节列表
        EBookCutInfo bci = new EBookCutInfo();

        // Holds the current chapter's lines; it is flushed into the chapter list each time a later
        // title is found.
        StringBuffer sLine = new StringBuffer("");
        try {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file), code);
            // 创建输入流
            reader = new BufferedReader(isr);
            String tempString = null;

            boolean isFrist = true;

            // 一次读取1行并同时进行截取
            while ((tempString = reader.readLine()) != null) {
                //章节名识别和截取
                if (32 > tempString.length() && tempString.matches("[\\s[　*| *]]*(([上下])卷)?[\\s[　*| *]]*第[0-9一二三四五六七八九十百千]+[篇回章节]{1,1}[\\s\\S]*")) {
                    //章节标题
                    tempString = tempString.replaceAll("^[　*| *]*", "").replaceAll("[　*| *]*$", "");
                    // The first title only opens a chapter, so any text before it stays in the
                    // buffer and becomes part of the first chapter.
                    if (isFrist) {
                        bci.getChapterName().add(tempString);
                        isFrist = false;
                    } else {
                        bci.getChapterName().add(tempString);
                        // Flushes the previous chapter before the new title's line is appended, so
                        // each chapter's text begins with its own title line.
                        bci.getChapter().add(sLine.toString());
                        sLine = new StringBuffer("");
                    }

                }

                // Every line, title or not, goes into the buffer with a newline added back, since
                // readLine strips line endings.
                sLine.append(tempString + "\n");

            }
            // With no titles the whole book is one chapter named after the book. In both cases
            // names and texts end with equal counts (n titles give n-1 flushes in the loop plus
            // this final one), which saveBook relies on when indexing by i.
            if (bci.getChapterName().size() == 0)
                bci.getChapterName().add(bookName);
            bci.getChapter().add(sLine.toString());

            reader.close();
        } catch (IOException e) {
            // On a read or decode error, whatever was collected so far is still returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return bci;
    }

    public void saveBook(EBookCutInfo bci, String bookName) {
        // Output goes to ZHXY/<bookName> on external storage, so cutting a book with the same name
        // again overwrites the numbered files there.
        String parentPath = Environment.getExternalStorageDirectory().getPath() + "/ZHXY/" + bookName;

        EBookCut book = new EBookCut();
        book.setBookname(bookName);
        book.setAuthor("null");
        book.setChapterList(bci.getChapterName());
        book.setBookPath(parentPath);
        // The chapter files below are written through PrintStream with the platform default
        // charset, so that charset is recorded for reading them back, not the source file's
        // charset.
        book.setCode(System.getProperty("file.encoding"));

        String[] chapterPaths = new String[bci.getChapterName().size()];
        File file = new File(parentPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        for (int i = 0; i < bci.getChapterName().size(); i++) {
            // Chapter i goes to i.txt; only the relative name is kept in chapterPaths, and the
            // folder is kept separately in bookPath.
            File fileChapter = new File(parentPath + "/" + i + ".txt");
            chapterPaths[i] = i + ".txt";
            PrintStream ps = null;
            try {
                ps = new PrintStream(new FileOutputStream(fileChapter));
                // println adds one more newline after the chapter text, which already ends with
                // one.
                ps.println(bci.getChapter().get(i));
                ps.flush();
                ps.close();
            } catch (FileNotFoundException e) {
                // A chapter file that cannot be opened is only reported, and the loop goes on with
                // the next chapter.
                e.printStackTrace();
            }
        }
        book.setChapterPaths(chapterPaths);

        //保存bookJson
        Gson gson = new Gson();
        String bookStr = gson.toJson(book);
        PrintStream ps;
        try {
            // The whole EBookCut description, with chapter names, relative paths and charset, is
            // serialised to bookStr.js next to the chapter files.
            ps = new PrintStream(new FileOutputStream(new File(parentPath + "/bookStr.js")));
            ps.println(bookStr);
            ps.flush();
            ps.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the book with its name as both name and path (its folder under ZHXY) and the charset
     * from the last read. The result comes from EbookIndexedDB.addEbook, and bookCut treats -2 as
     * the book having been updated.
     */
    public Long addToDB(String bookName, Context context) {
        EbookIndexed ebook = new EbookIndexed();
        ebook.seteI_Name(bookName);
        ebook.seteI_Path(bookName);
        ebook.seteI_Code(code);
        EbookIndexedDB eudb = EbookIndexedDB.getInstance(context);
        return eudb.addEbook(ebook);
    }

    /**
     * 判断文件的编码格式
     *
     * @param file :file
     * @return 文件编码格式
     */
    public static String getCode(File file) {
        // Kept when the file starts with EF BB but the third byte is not BF, and returned when the
        // file cannot be opened or read.
        String code = "US-ASCII";
        try {
            FileInputStream input = new FileInputStream(file);
            // Packs the first two bytes big-endian, e.g. EF BB gives 0xEFBB = 61371. For an empty
            // file both reads return -1, giving -257, which falls through to content detection.
            int pre = (input.read() << 8) + input.read();
            switch (pre) {
                case 61371://utf-8 BOM: EF BB BF
                    if (input.read() == 191)
                        code = "UTF-8";
                    break;
                case 65279://utf-16be
                    code = "UTF-16BE";
                    break;
                case 65534://unicode
                    code = "Unicode";
                    break;
                // Any file without a recognised byte-order mark is detected from its content,
                // falling back to GBK when no charset can be determined.
                default:
                    code = getFileIncode(file);
                    if (code == null)
                        code = "GBK";
            }

            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Asks juniversalchardet to guess the charset from the file's content; returns null when the
     * file is missing, nothing is detected or any exception occurs.
     */
    public static String getFileIncode(File file) {
        if (!file.exists()) {
            System.err.println("getFileIncode: file not exists!");
            return null;
        }

        byte[] buf = new byte[4096];

        FileInputStream fis = null;// 文件输入流
        String fileIncode = null;
        try {
            // 打开文件
            fis = new FileInputStream(file);

            UniversalDetector detector = new UniversalDetector(null);

            int nread;
            // Feeds 4096-byte chunks and stops once the detector has decided, so a large file need
            // not be read to the end.
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }

            // dataEnd lets the detector settle on a guess from the data seen before
            // getDetectedCharset is queried.
            detector.dataEnd();

            fileIncode = detector.getDetectedCharset();

            if (fileIncode != null) {
                System.out.println("Detected encoding = " + fileIncode);
            }

            detector.reset();

            // 关闭资源
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
            fileIncode = null;
        }

        return fileIncode;
    }
}
