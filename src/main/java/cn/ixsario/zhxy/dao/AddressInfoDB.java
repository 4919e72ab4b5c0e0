/*
 * Keeps a local SQLite table of region codes, names and parent codes, shared through one lazily
 * created instance. onCreate builds and fills the table from the CSV asset, and it runs only when
 * the database file is first created. queryAddress then reads code and name pairs from the table.
 */
package cn.ixsario.zhxy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ixsario.zhxy.bean.AddressInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地省市区表（code, name, superior；省的 superior 是 "1"），第一次用时从 assets/address.csv 装入
 */
public class AddressInfoDB extends SQLiteOpenHelper {
    private static final String TABLE = "address";
    private static AddressInfoDB instance;
    private final Context context;

    private AddressInfoDB(Context context) {
        super(context, "address.db", null, 1);
        this.context = context;
    }

    public static synchronized AddressInfoDB getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the long-lived singleton from holding a
            // shorter-lived context.
            instance = new AddressInfoDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (code TEXT PRIMARY KEY, name TEXT, superior TEXT)");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("address.csv"), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] row = line.split(",");
                // A line that does not split into exactly three fields is skipped. This covers a
                // blank line, a name that contains a comma, and a line ending in a comma, because
                // split drops trailing empty strings.
                if (row.length == 3) {
                    ContentValues values = new ContentValues();
                    values.put("code", row[0].trim());
                    values.put("name", row[1].trim());
                    values.put("superior", row[2].trim());
                    // code is the primary key, so a repeated code makes insert return -1 and that
                    // row is dropped.
                    db.insert(TABLE, null, values);
                }
            }
        } catch (IOException e) {
            // onCreate runs inside a transaction, so a failure here rolls back the table and the
            // next open tries again.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按条件查，例如 ("superior=?", {code}) 或 ("name=?", {name})；按编码排序
     */
    public List<AddressInfo> queryAddress(String selection, String[] args) {
        List<AddressInfo> list = new ArrayList<>();
        // Rows are sorted by a TEXT column, so codes of equal length come back in numeric order. A
        // null selection returns every row, and no match returns an empty list.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"code", "name"}, selection, args, null, null, "code")) {
            while (c.moveToNext()) {
                list.add(new AddressInfo(c.getString(0), c.getString(1)));
            }
        }
        return list;
    }
}
