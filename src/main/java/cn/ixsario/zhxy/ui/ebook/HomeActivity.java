/*
 * Shows the chapter list of one shelf book and hands off to the reader. The shelf record arrives
 * as a Serializable intent extra. A record with an empty path is deleted from the database and the
 * screen closes. Otherwise an AsyncTask loads the book off the UI thread, then initView fills the
 * list from the shared EBook instance and at once opens ViewBookActivity at the saved page.
 * Tapping a chapter or the forward button opens the reader again and shows the progress bar, which
 * onResume hides when the user comes back.
 */
package cn.ixsario.zhxy.ui.ebook;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.BookChapterAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.EBook;
import cn.ixsario.zhxy.bean.EbookIndexed;
import cn.ixsario.zhxy.dao.EbookIndexedDB;
import cn.ixsario.zhxy.utils.EBookUtilM;

/**
 * 一部书的目录，点击进入阅读书籍
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private ListView booklistLv;
    private EBook book;
    private EbookIndexed ebookIndexed;
    /**
     * Set after the loader starts, so the first onResume, which follows onCreate, leaves the
     * progress bar alone; later resumes hide it.
     */
    private boolean isFirst;
    /**
     * Written on the background thread by initBook and read on the UI thread in initView after the
     * task completes.
     */
    private boolean bookError;
    private ProgressBar bookLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_home);
        init();
    }

    private void init() {
        ebookIndexed = (EbookIndexed) getIntent().getSerializableExtra("ebookIndexed");
        // Only the path is checked; an empty path means there is no file to open, so the stale
        // record is removed before closing.
        if (TextUtils.isEmpty(ebookIndexed.geteI_Path())) {
            Toast.makeText(this, "书籍不存在", Toast.LENGTH_SHORT).show();
            EbookIndexedDB.getInstance(this).deleteEbook(ebookIndexed.get_ID());
            finish();
            return;
        }
        bookLoad = (ProgressBar) this.findViewById(R.id.pb_load);
        InitBookAT iBAT = new InitBookAT();
        iBAT.execute();
        isFirst = true;
    }

    //异步加载书籍信息
    private class InitBookAT extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            initView();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            initBook();
            return null;
        }
    }

    public void initBook() {
        EBookUtilM bookUtil = new EBookUtilM(ebookIndexed.geteI_Path());
        // The bundled book is recognised by its fixed path and copied in when missing; any other
        // missing file is not recreated here.
        if (!bookUtil.isExist()
                && "Romance of the Three Kingdoms".equals(ebookIndexed.geteI_Path())) {
            bookUtil.copyBook(this);
        }
        // A null result marks the book unreadable; initView reports it and closes the screen.
        if (bookUtil.getBook(this, ebookIndexed) == null) {
            bookError = true;
        }
    }

    private void initView() {
        if (bookError) {
            Toast.makeText(this, "书籍错误，请重新导入", Toast.LENGTH_LONG).show();
            finish();
        } else {
            booklistLv = (ListView) findViewById(R.id.booklist_lv);
            TextView booknameTv = (TextView) findViewById(R.id.bookname_tv);
            book = EBook.getInstance();
            booklistLv.setOnItemClickListener(itemListener);
            LinearLayout ll_return = (LinearLayout) findViewById(R.id.ll_return);
            ll_return.setOnClickListener(this);
            LinearLayout ll_forward = (LinearLayout) findViewById(R.id.ll_forward);
            ll_forward.setOnClickListener(this);
            booknameTv.setText(book.getBookname());
            fillBooklistLv();
            // Falls back to the first entry (0) when reading the saved page throws
            // NullPointerException.
            int lastPage = 0;
            try {
                lastPage = ebookIndexed.geteI_LastPage();
            } catch (NullPointerException e) {
            }
            Intent intent = new Intent(this, ViewBookActivity.class);
            intent.putExtra("listorder", lastPage);
            startActivity(intent);
        }
    }

    private void fillBooklistLv() {
        BookChapterAdapter bAdapter = new BookChapterAdapter(book.getChapterList(), this);
        booklistLv.setAdapter(bAdapter);
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            bookLoad.setVisibility(View.VISIBLE);
            Intent intent = new Intent(HomeActivity.this, ViewBookActivity.class);
            // The clicked row's position is passed as the chapter order, because the adapter was
            // built from getChapterList in the same order.
            intent.putExtra("listorder", position);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_return) {
            finish();
        } else if (i == R.id.ll_forward) {
            bookLoad.setVisibility(View.VISIBLE);
            // Reloaded from the database rather than reusing the intent copy, so a page the reader
            // saved after this screen opened is used.
            ebookIndexed = EbookIndexedDB.getInstance(this).getbookById(ebookIndexed.get_ID().toString());
            int lastPage = 0;
            try {
                lastPage = ebookIndexed.geteI_LastPage();
            } catch (NullPointerException e) {
            }
            Intent intent = new Intent(HomeActivity.this, ViewBookActivity.class);
            intent.putExtra("listorder", lastPage);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        if (isFirst)
            isFirst = false;
        else
            bookLoad.setVisibility(View.GONE);
        super.onResume();
    }


}
