/*
 * Keeps a local shelf of e-books in one SQLite table, one row per book holding its folder path,
 * web id, chapter order (eI_LastPage) and in-chapter page (eI_PageSite). All callers share one
 * helper through getInstance. addEbook writes rows keyed by path, and the two turn methods move
 * reading progress by _ID. Every read goes through query, which maps cursor rows to EbookIndexed
 * beans ordered by _ID.
 */
package cn.ixsario.zhxy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ixsario.zhxy.bean.EbookIndexed;

import java.util.ArrayList;

/**
 * 本地电子书索引（书架）：每本书一行，记着存放目录和读到的章、页
 */
public class EbookIndexedDB extends SQLiteOpenHelper {
    private static final String TABLE = "ebook_indexed";
    private static EbookIndexedDB instance;

    private EbookIndexedDB(Context context) {
        super(context, "ebook.db", null, 1);
    }

    /**
     * Synchronized so two threads can't each create a helper; it keeps the application context so
     * the shared instance does not hold on to an Activity.
     */
    public static synchronized EbookIndexedDB getInstance(Context context) {
        if (instance == null) {
            instance = new EbookIndexedDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // eI_LastPage and eI_PageSite default to 0, so a newly added book starts at chapter 0,
        // page 0.
        db.execSQL("CREATE TABLE " + TABLE + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT, eI_WebID TEXT, eI_Name TEXT,"
                + " eI_Path TEXT, eI_IconUrl TEXT, eI_Author TEXT, eI_ReadTime INTEGER,"
                + " eI_LastPage INTEGER DEFAULT 0, eI_PageSite INTEGER DEFAULT 0, eI_Code TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 新书返回行号；同一目录已有索引时更新那一行，返回 -2
     */
    public Long addEbook(EbookIndexed ebook) {
        ContentValues values = new ContentValues();
        values.put("eI_WebID", ebook.geteI_WebID());
        values.put("eI_Name", ebook.geteI_Name());
        values.put("eI_Path", ebook.geteI_Path());
        values.put("eI_IconUrl", ebook.geteI_IconUrl());
        values.put("eI_Author", ebook.geteI_Author());
        values.put("eI_Code", ebook.geteI_Code());
        values.put("eI_ReadTime", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        // The path is the identity key: if any row already has this path, every such row gets the
        // new details and a fresh eI_ReadTime, while eI_LastPage and eI_PageSite are not in values
        // and so keep the saved progress.
        if (db.update(TABLE, values, "eI_Path=?", new String[]{ebook.geteI_Path()}) > 0) {
            return -2L;
        }
        // Reached only when no row matched; the result is the new _ID, or -1 if SQLite could not
        // insert.
        return db.insert(TABLE, null, values);
    }

    public void deleteEbook(Integer id) {
        getWritableDatabase().delete(TABLE, "_ID=?", new String[]{String.valueOf(id)});
    }

    public EbookIndexed getbookById(String id) {
        ArrayList<EbookIndexed> list = query("_ID=?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    public EbookIndexed getbookByWebId(String webId) {
        ArrayList<EbookIndexed> list = query("eI_WebID=?", webId);
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean haveBookFromWeb(String webId) {
        return getbookByWebId(webId) != null;
    }

    public ArrayList<EbookIndexed> getAllEbookIndexed() {
        return query(null);
    }

    /**
     * 翻到另一章时，章内页码从头算
     */
    public void turnTheChapter(Integer id, int order) {
        // In an SQLite UPDATE every SET expression sees the row's old values, so the CASE compares
        // against the previous chapter. E.g. stored chapter 3, page 12: order 3 keeps page 12,
        // while order 4 resets the page to 0 and stores chapter 4.
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET eI_PageSite = CASE WHEN eI_LastPage = ? THEN eI_PageSite ELSE 0 END,"
                + " eI_LastPage = ?, eI_ReadTime = ? WHERE _ID = ?", new Object[]{order, order, System.currentTimeMillis(), id});
    }

    /**
     * Only the page changes; eI_ReadTime keeps whatever the last add or chapter turn wrote.
     */
    public void turnThePage(Integer id, int page) {
        ContentValues values = new ContentValues();
        values.put("eI_PageSite", page);
        getWritableDatabase().update(TABLE, values, "_ID=?", new String[]{String.valueOf(id)});
    }

    private ArrayList<EbookIndexed> query(String selection, String... args) {
        ArrayList<EbookIndexed> list = new ArrayList<>();
        // With no selection the args are dropped and all rows come back; ordering by _ID means the
        // single-book lookups take the oldest row when several match.
        Cursor c = getReadableDatabase().query(TABLE, null, selection, selection == null ? null : args, null, null, "_ID");
        while (c.moveToNext()) {
            EbookIndexed e = new EbookIndexed();
            e.set_ID(c.getInt(c.getColumnIndex("_ID")));
            e.seteI_WebID(c.getString(c.getColumnIndex("eI_WebID")));
            e.seteI_Name(c.getString(c.getColumnIndex("eI_Name")));
            e.seteI_Path(c.getString(c.getColumnIndex("eI_Path")));
            e.seteI_IconUrl(c.getString(c.getColumnIndex("eI_IconUrl")));
            e.seteI_Author(c.getString(c.getColumnIndex("eI_Author")));
            e.seteI_ReadTime(c.getLong(c.getColumnIndex("eI_ReadTime")));
            e.seteI_LastPage(c.getInt(c.getColumnIndex("eI_LastPage")));
            e.seteI_PageSite(c.getInt(c.getColumnIndex("eI_PageSite")));
            e.seteI_Code(c.getString(c.getColumnIndex("eI_Code")));
            list.add(e);
        }
        c.close();
        return list;
    }
}
