/*
 * Lists e-books from the server in a pull-to-refresh grid, one page at a time and optionally
 * filtered by category. On start it requests the category list, which builds the popup shown from
 * the title, and the first page of books. Pull-down reloads page 1 and pull-up asks for the next
 * page. A page-1 response replaces the list and later pages are appended, while page is rolled
 * back when a later page is empty or fails. Tapping a book opens its detail screen with the
 * serialized book.
 */
package cn.ixsario.zhxy.ui.ebook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.BookListAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.EBookListJson;
import cn.ixsario.zhxy.bean.EBookTypeJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.popupWindow.BookTypePopupWindow;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookstoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {
    private FrameLayout fl_ebook_search;
    private PullToRefreshGridView gv_ebooks;
    private EBookListJson bookList;
    private BookListAdapter bookshelfAdapter;

    private EBookTypeJson bookType;
    private BookTypePopupWindow btPopupWindow;
    private TextView tv_title;
    private LinearLayout ll_return;

    /**
     * page is the 1-based page most recently requested, and it is rolled back on an empty or
     * failed later page. tCode is the category code sent with every list request; null means all
     * books.
     */
    private int page = 1;
    private String tCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_bookstore);
        init();
    }

    private void init() {
        fl_ebook_search = (FrameLayout) findViewById(R.id.fl_ebook_search);
        fl_ebook_search.setOnClickListener(this);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(this);
        gv_ebooks = (PullToRefreshGridView) findViewById(R.id.gv_ebooks);
        gv_ebooks.setOnItemClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("书城");
        tv_title.setOnClickListener(this);
        gv_ebooks.setMode(PullToRefreshBase.Mode.BOTH);
        gv_ebooks.setOnRefreshListener(this);
        getBookType();
        getAndSetBookList();
    }

    private void getBookType() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // If parsing gives null, the popup is never created and tapping the title does
                    // nothing.
                    bookType = GsonUtils.jsonToBean(result, EBookTypeJson.class);
                    if (bookType != null) {
                        btPopupWindow = new BookTypePopupWindow();
                        ArrayList<String> typeList = new ArrayList<>();
                        for (EBookTypeJson.DataBean.TypesBean typesBean : bookType.getData().getTypes()) {
                            typeList.add(typesBean.getName());
                        }
                        btPopupWindow.initPopupWindow(BookstoreActivity.this, typeList);
                        btPopupWindow.setOnBookTypePopClick(onBookTypePopClick);
                    }
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest("https://app.example/zhyun_app/app/getEBookTypeList.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BookTypePopupWindow.OnBookTypePopClick onBookTypePopClick = new BookTypePopupWindow.OnBookTypePopClick() {
        @Override
        public void onBookTypePopClick(int position) {
            // Position 0 in the popup is the "all books" entry, so every category index is shifted
            // by one against the server's types list. Changing category starts again at page 1.
            page = 1;
            if (position == 0) {
                tv_title.setText("书城");
                tCode = null;
                getAndSetBookList();
            } else {
                tv_title.setText(bookType.getData().getTypes().get(position - 1).getName());
                tCode = bookType.getData().getTypes().get(position - 1).getCode();
                getAndSetBookList();
            }
        }
    };

    private void getAndSetBookList() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The refresh indicator is stopped first, whatever the response holds.
                gv_ebooks.onRefreshComplete();
                if (!TextUtils.isEmpty(result)) {
                    EBookListJson newBookList = GsonUtils.jsonToBean(result, EBookListJson.class);
                    // A page-1 response replaces the list wholesale, so after a category switch or
                    // a pull-down no old items remain.
                    if (1 == page) {
                        bookList = newBookList;
                    } else if (newBookList.getData().getEbooks().size() == 0) {
                        page--;
                        Toast.makeText(BookstoreActivity.this, "已显示全部书籍", Toast.LENGTH_SHORT).show();
                    } else {
                        // New books are appended to bookList's own list, which setBookList then
                        // hands to the adapter.
                        bookList.getData().getEbooks().addAll(newBookList.getData().getEbooks());
                    }
                    setBookList();
                } else if (page > 1) {
                    page--;
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("page", "" + page);
        // Without a category code the server is asked for all books.
        if (tCode != null) {
            datas.put("tCode", tCode);
        }
        try {
            httpClientUtil.postRequest("https://app.example/zhyun_app/app/getEBookList.html", datas);
        } catch (Exception e) {
            // A failure while posting is treated like an empty response: the indicator stops and a
            // later page is rolled back.
            gv_ebooks.onRefreshComplete();
            if (page > 1) {
                page--;
            }
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter; later calls hand it the list and reattach it, which
     * scrolls the grid back to the top. For page > 1, the first visible position is saved first
     * and restored after, so a user at item 18 stays at item 18 after appending.
     */
    private void setBookList() {
        if (bookList != null) {
            if (bookshelfAdapter == null) {
                bookshelfAdapter = new BookListAdapter(bookList.getData().getEbooks(), this);
                gv_ebooks.setAdapter(bookshelfAdapter);
            } else {
                int first = gv_ebooks.getRefreshableView().getFirstVisiblePosition();
                bookshelfAdapter.setBooklist(bookList.getData().getEbooks());
                gv_ebooks.setAdapter(bookshelfAdapter);
                if (page > 1) {
                    gv_ebooks.getRefreshableView().setSelection(first);
                }
            }
        } else {
            Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_ebook_search:
                Intent intent = new Intent(this, BookSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_return:
                finish();
                break;
            case R.id.tv_title:
                // The popup exists only after the category list has loaded.
                if (btPopupWindow != null)
                    btPopupWindow.showPop(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BookIntroductionActivity.class);
        // The grid position indexes straight into bookList, which is what the adapter shows.
        intent.putExtra("book", (Serializable) bookList.getData().getEbooks().get(position));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Only the page is reset; tCode is kept, so the current category is reloaded.
        page = 1;
        getAndSetBookList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // page is advanced before the request once a first page is loaded. If the request returns
        // no books, the callback decrements it again.
        if (bookList != null) {
            // With no list loaded yet, page is left unchanged, so the pull-up retries the same
            // page.
            page++;
        }
        getAndSetBookList();
    }
}
