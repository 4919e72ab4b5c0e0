/*
 * Shows the shelf of saved books in a grid and manages it. Each onResume reloads every record from
 * EbookIndexedDB, seeds the bundled book on the very first open, and pushes the list to the
 * adapter. A tap opens HomeActivity with the chosen record, and a long press asks before deleting
 * the record and its file. The title button opens a popup whose entries share this screen's click
 * listener and lead to the online store or a local file chooser; request code 1 in
 * onActivityResult imports the chosen file. onDestroy clears the shared EBook instance and closes
 * the database.
 */
package cn.ixsario.zhxy.ui.ebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.BookListAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.EBook;
import cn.ixsario.zhxy.bean.EBookListJson;
import cn.ixsario.zhxy.bean.EbookIndexed;
import cn.ixsario.zhxy.dao.EbookIndexedDB;
import cn.ixsario.zhxy.popupWindow.BookshelfPopupWindow;
import cn.ixsario.zhxy.utils.EBookCutUtil;
import cn.ixsario.zhxy.utils.EBookUtilM;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的书架，管理已有书籍
 */
public class MyBookshelf extends BaseActivity {
    private GridView gv_ebooks;
    private BookListAdapter bookshelfAdapter;
    /**
     * Grid positions index into this list, so it must stay in the same order as the adapter's
     * data.
     */
    private ArrayList<EbookIndexed> ebooks;
    private BookshelfPopupWindow bsPopupWindow;
    private LinearLayout ll_title_right;
    private LinearLayout ll_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_bookshelf);
        init();
    }

    private void init() {
        gv_ebooks = (GridView) findViewById(R.id.gv_ebooks);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(onClickListener);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        ll_title_right.setOnClickListener(onClickListener);
        bsPopupWindow = new BookshelfPopupWindow();
        bsPopupWindow.initPopupWindow(this, onClickListener);
        gv_ebooks.setOnItemClickListener(onItemClickListener);
        gv_ebooks.setOnItemLongClickListener(onItemLongClickListener);
    }


    private void getAndSetBooks() {
        EbookIndexedDB eudb = EbookIndexedDB.getInstance(this);
        ebooks = eudb.getAllEbookIndexed();
        // Defaults to true, so a device with no stored flag gets the bundled book once.
        boolean isFirstOpen = SPManager.getBoolean("isEbookFirstOpen", true);
        if (isFirstOpen) {
            EBookUtilM bookUtil = new EBookUtilM("Romance of the Three Kingdoms");
            bookUtil.copyBook(this);
            EbookIndexed ebook = new EbookIndexed();
            ebook.seteI_Name("三国演义");
            ebook.seteI_WebID("-001");
            ebook.seteI_Path("Romance of the Three Kingdoms");
            ebook.seteI_IconUrl("drawable://2130838003");
            ebook.seteI_Author("罗贯中");
            ebook.seteI_Code("GBK");
            eudb.addEbook(ebook);
            // The flag is saved before the recursive call, so the inner call sees false and does
            // not seed again. It re-reads the list with the new record, and the outer call then
            // refreshes the adapter from that updated list.
            SPManager.saveBoolean("isEbookFirstOpen", false);
            getAndSetBooks();
        }
        // The adapter is created on the first load and only refreshed afterwards.
        if (bookshelfAdapter == null) {
            bookshelfAdapter = new BookListAdapter(EBookListJson.DataBean.toBooklist(ebooks), this);
            gv_ebooks.setAdapter(bookshelfAdapter);
        } else {
            bookshelfAdapter.setBooklist(EBookListJson.DataBean.toBooklist(ebooks));
            bookshelfAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        getAndSetBooks();
    }

    private void deleteDialog(final int position) {
        AlertDialog.Builder call = new AlertDialog.Builder(this);
        call.setMessage("您确实要删除 " + ebooks.get(position).geteI_Name() + " 吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record is deleted and the path is read while position still points
                        // at this book; the list entry is removed last.
                        EbookIndexedDB.getInstance(MyBookshelf.this).deleteEbook(ebooks.get(position).get_ID());
                        EBookUtilM bookUtil = new EBookUtilM(ebooks.get(position).geteI_Path());
                        bookUtil.deleteBook();
                        // Removing from the local list avoids reloading the database; the adapter
                        // then gets a rebuilt list.
                        ebooks.remove(position);
                        bookshelfAdapter.setBooklist(EBookListJson.DataBean.toBooklist(ebooks));
                        bookshelfAdapter.notifyDataSetChanged();

                    }
                });
        call.show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.ll_return) {
                finish();
            } else if (i == R.id.ll_title_right) {
                bsPopupWindow.showPop(v);
            } else if (i == R.id.tv_net) {
                Intent intent = new Intent(MyBookshelf.this, BookstoreActivity.class);
                startActivity(intent);
                bsPopupWindow.dismiss();
            } else if (i == R.id.tv_local) {
                bsPopupWindow.showFileChooser();
                bsPopupWindow.dismiss();
            }
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MyBookshelf.this, HomeActivity.class);
            // The record is cast to Serializable so it can travel as an extra; HomeActivity reads
            // it back under the same key.
            intent.putExtra("ebookIndexed", (Serializable) ebooks.get(position));
            startActivity(intent);
        }
    };
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            deleteDialog(position);
            // Returning true consumes the long press so no item click follows it.
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    EBookCutUtil bcu = new EBookCutUtil();
                    // bookCut receives the chosen file's URI; the shelf is reloaded only if it
                    // reports success.
                    if (bcu.bookCut(data.getData(), this)) {
                        getAndSetBooks();
                        bookshelfAdapter.notifyDataSetChanged();
                    }
                    break;

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EBook.getInstance().clear();
        // Closes the database behind the shared EbookIndexedDB instance as the shelf goes away.
        EbookIndexedDB.getInstance(this).getWritableDatabase().close();
        super.onDestroy();
    }
}
