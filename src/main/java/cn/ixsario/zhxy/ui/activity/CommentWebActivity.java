/*
 * Shows a web page from the intent's title, url and id extras. When id is present, it also shows a
 * paged comment list with an input box. init wires the views, configures the WebView, loads the
 * resolved url and opens a progress dialog. A delayed Handler message dismisses the dialog after
 * each page finishes. Comment pages are fetched by number into one list bound to
 * CommentWebAdapter. A successful post clears that list and refetches from page 1. The fetch, send
 * and load-more paths all share page, commentBeanList and commentWebAdapter.
 */
package cn.ixsario.zhxy.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.http.ServerUrl;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.CommentWebAdapter;
import cn.ixsario.zhxy.bean.CommentListBean;
import cn.ixsario.zhxy.bean.CommentReturnBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentWebActivity extends Activity {
    private LinearLayout ll_return, ll_footer;
    private TextView tv_title, tv_discuss_title;
    private WebView wv_web;
    private RelativeLayout rl_like, rl_discuss, rl_collection, rl_more, rl_input_discuss;
    private ImageView iv_like, iv_collection;
    private ListView lv_comment;
    private EditText et_input_discuss;
    private Button bt_send_discuss;
    private TextView tv_like_num, tv_discuss_num, tv_no_comm, tv_more_comm;
    /**
     * These come from the launch intent. id is sent as parentClassId in both comment requests; a
     * null id hides the footer and skips comments.
     */
    private String url, title, id;
    /**
     * 1-based number of the comment page getCommentList asks for. It is set to 1 on open and after
     * a successful post, and incremented by the load-more link.
     */
    private int page;
    /**
     * Created only by the first response whose list is non-empty. Whether it exists decides if a
     * response starts the list or appends to it.
     */
    private CommentWebAdapter commentWebAdapter;
    private ProgressDialog dialog;
    /**
     * Taken from the first non-empty response and handed to the adapter. Later pages are appended
     * to it, and a successful post clears it.
     */
    private List<CommentListBean.DataBean.CommentBean> commentBeanList;
    /**
     * Dismisses the progress dialog if one exists. The WebView client posts here 500 ms after each
     * page finish.
     */
    private Handler postPageFinished = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null)
                dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_web);
        init();
    }

    private void init() {
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_footer = (LinearLayout) findViewById(R.id.ll_footer);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_like_num = (TextView) findViewById(R.id.tv_like_num);
        tv_discuss_num = (TextView) findViewById(R.id.tv_discuss_num);
        tv_no_comm = (TextView) findViewById(R.id.tv_no_comm);
        tv_more_comm = (TextView) findViewById(R.id.tv_more_comm);
        tv_discuss_title = (TextView) findViewById(R.id.tv_discuss_title);
        wv_web = (WebView) findViewById(R.id.wv_web);
        rl_like = (RelativeLayout) findViewById(R.id.rl_like);
        rl_discuss = (RelativeLayout) findViewById(R.id.rl_discuss);
        rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rl_input_discuss = (RelativeLayout) findViewById(R.id.rl_input_discuss);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        bt_send_discuss = (Button) findViewById(R.id.bt_send_discuss);
        et_input_discuss = (EditText) findViewById(R.id.et_input_discuss);
        ll_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        tv_title.setText(title);
        initWeb();
        // With no id there is no comment thread, so the footer is hidden and no comment request is
        // made.
        if (id == null) {
            ll_footer.setVisibility(View.GONE);
        } else {
            initComment();
        }
        // The url extra goes through ServerUrl.resolve before loading. showDialog then reloads the
        // page as it opens the progress dialog.
        wv_web.loadUrl(ServerUrl.resolve(url));
        showDialog();
    }

    private void initWeb() {
        wv_web = (WebView) findViewById(R.id.wv_web);
        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page sends one delayed message, including pages loaded in place
                // from links, so each load ends with a dismiss.
                Message m = postPageFinished.obtainMessage(); // 通知携带的消息
                postPageFinished.sendMessageDelayed(m, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wv_web.loadUrl(ServerUrl.resolve(url));
                return true;
            }

        });
        WebSettings webSettings = wv_web.getSettings();
        // Wide viewport plus overview mode fit the page to the screen width. Pinch zoom works
        // while the on-screen zoom buttons stay hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        wv_web.setHorizontalScrollBarEnabled(false);
        wv_web.setVerticalScrollBarEnabled(false);
    }

    private void initComment() {
        // The footer is hidden here too, while the comment input and heading are shown. page
        // starts at 1 before the first fetch.
        ll_footer.setVisibility(View.GONE);
        rl_input_discuss.setVisibility(View.VISIBLE);
        tv_discuss_title.setVisibility(View.VISIBLE);
        page = 1;
        getCommentList();
        // All three callbacks apply one rule: grey send button while the text is empty, blue once
        // it holds any character. beforeTextChanged sees the old text, so the two later callbacks
        // set the final colour.
        et_input_discuss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(s.toString())) {
                    bt_send_discuss.setBackgroundResource(R.drawable.but_descuss_grey);
                } else {
                    bt_send_discuss.setBackgroundResource(R.drawable.but_discuss_blue);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    bt_send_discuss.setBackgroundResource(R.drawable.but_descuss_grey);
                } else {
                    bt_send_discuss.setBackgroundResource(R.drawable.but_discuss_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    bt_send_discuss.setBackgroundResource(R.drawable.but_descuss_grey);
                } else {
                    bt_send_discuss.setBackgroundResource(R.drawable.but_discuss_blue);
                }
            }
        });
        bt_send_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The load-more link is shown after every send tap, even an empty one that
                // sendDiscuss skips.
                sendDiscuss();
                tv_more_comm.setVisibility(View.VISIBLE);
            }
        });
        tv_more_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                getCommentList();
            }
        });
    }

    private void sendDiscuss() {
        String dis = et_input_discuss.getText().toString();
        // Empty input sends no request.
        if (!TextUtils.isEmpty(dis)) {
            HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                @Override
                public void OnGetData(String result) {
                    // Success needs a parsed body whose result is 200. The input is then cleared,
                    // page goes back to 1 and the list is rebuilt from the first page.
                    CommentReturnBean bj = GsonUtils.jsonToBean(result, CommentReturnBean.class);
                    if (bj != null && 200 == bj.getResult()) {
                        if (bj.getData().getStrmsg() != null)
                            Toast.makeText(CommentWebActivity.this, bj.getData().getStrmsg(), Toast.LENGTH_SHORT).show();
                        et_input_discuss.setText("");
                        page = 1;
                        // With an adapter present, the cleared list makes the refetch append page
                        // 1 into the existing adapter. With no adapter yet, the refetch creates
                        // one if page 1 is non-empty.
                        if (commentBeanList != null) {
                            commentBeanList.clear();
                            if (commentWebAdapter != null)
                                commentWebAdapter.notifyDataSetChanged();
                        }
                        getCommentList();
                    } else {
                        Toast.makeText(CommentWebActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Form fields: the stored token, the comment text as strtalk, and this page's id as
            // parentClassId.
            Map<String, String> data = new HashMap<>();
            data.put("token", SPManager.getString("token", ""));
            data.put("strtalk", dis);
            data.put("parentClassId", id);
            String url = "https://app.example/zhyun_app/app/savetalk.html";
            // Only an exception thrown while issuing the request reaches this catch. A response
            // that is not result 200 shows the other toast instead.
            try {
                httpClientUtil.postRequest(url, data);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getCommentList() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                CommentListBean commentListBean = GsonUtils.jsonToBean(result, CommentListBean.class);
                // A response without data or a list changes nothing, and page keeps any increment
                // already made.
                if (commentListBean != null && commentListBean.getData() != null && commentListBean.getData().getList() != null) {
                    // No adapter yet: a non-empty list creates the adapter and shows load-more,
                    // while an empty list shows the no-comments text. For example, if page 1
                    // returns 0 items, no adapter is made and the next usable response lands here
                    // again.
                    if (commentWebAdapter == null) {
                        commentBeanList = commentListBean.getData().getList();
                        if (commentBeanList.size() != 0) {
                            commentWebAdapter = new CommentWebAdapter(CommentWebActivity.this, commentBeanList);
                            lv_comment.setAdapter(commentWebAdapter);
                            tv_more_comm.setVisibility(View.VISIBLE);
                            tv_no_comm.setVisibility(View.GONE);
                        } else {
                            tv_more_comm.setVisibility(View.GONE);
                            tv_no_comm.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With an adapter, non-empty pages are appended and an empty page hides
                        // load-more. For example, if pages 1 and 2 hold 10 and 3 items, page 3
                        // returns none and the link disappears.
                        if (commentListBean.getData().getList().size() != 0) {
                            commentBeanList.addAll(commentListBean.getData().getList());
                            commentWebAdapter.notifyDataSetChanged();
                        } else {
                            tv_more_comm.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Same token and parentClassId as a post, plus the current page number sent as a string.
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("page", page + "");
        data.put("parentClassId", id);
        String url = "https://app.example/zhyun_app/app/talklist.html";
        // A thrown exception only shows a toast, and page is left as it is.
        try {
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog() {
        // Opens an untitled dialog with the loading text. reload() restarts the load that init
        // began, and the next page finish dismisses the dialog.
        dialog = ProgressDialog.show(CommentWebActivity.this, null, "页面加载中，请稍后..");
        wv_web.reload();
    }


}
