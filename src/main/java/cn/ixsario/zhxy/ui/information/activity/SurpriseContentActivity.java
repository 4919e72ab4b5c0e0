/*
 * Shows one information article: the id comes from the launching intent and is posted with the
 * stored token to fetch its details. The reply then drives the rest: the article page loads in a
 * WebView behind a progress dialog, and the praise and collect icons and their counts are set.
 * Bottom-bar clicks share the title and link, toggle praise or collection through separate POSTs,
 * or open the discussion and report screens with the same id. Praise state lives in firstIsfavo,
 * new_favo_num and the praise icon's image level, while collection state lives only in the collect
 * icon's level. A Handler closes the progress dialog and reveals the comment section.
 */
package cn.ixsario.zhxy.ui.information.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.SurpriseContentCommAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.AdvInfoJson;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.Comment;
import cn.ixsario.zhxy.constant.AppInfo;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurpriseContentActivity extends BaseActivity {

    private RelativeLayout title_layout_rl, surprise_content_surprise, surprise_content_click, surprise_content_discuss, surprise_content_collection, surprise_content_more;
    private LinearLayout banner_1;
    private TextView get_moeny, title_layout_back_tv, title_layout_content, comm_tilte, no_comm, more_comm, surprise_content_gread_num, surprise_content_discuss_num;
    private WebView surprise_content_web;
    private Intent intent;
    private String adid, redPaper_type, zhiyuNum;
    private AdvInfoJson.DataEntity dataEntity;
    /**
     * Their image levels (0 or 1) hold the current collect and praise state; adcoll and adfavo
     * read these levels back to decide which way a toggle went.
     */
    private ImageView surprise_content_collection_img, surprise_content_click_img;
    /**
     * firstIsfavo is true only while the praise state still matches what the server reported on
     * load; the first successful praise click clears it for good.
     */
    private boolean isfacvo = true, firstIsfavo;
    private SurpriseContentCommAdapter adapter;
    /**
     * Local copy of the praise count, changed by one on each successful praise toggle and shown in
     * surprise_content_gread_num.
     */
    private int new_favo_num;
    MyListView listView_comm;
    /**
     * Backing list of the comment adapter; its size decides whether message 77 shows the "no
     * comments" text.
     */
    private List<Comment> alllist;
    private LinearLayout well_comm;

    /**
     * Runs on the main thread. Message 77 reveals the comment block and the "more" link, and shows
     * no_comm as well when alllist is empty. Message 88 closes the dialog opened by loadUrl.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 77:
                    if (alllist.size() == 0) {
                        no_comm.setVisibility(View.VISIBLE);
                    }
                    well_comm.setVisibility(View.VISIBLE);
                    more_comm.setVisibility(View.VISIBLE);
                    break;
                case 88:
                    // dialog is assigned in loadUrl, and message 88 is only posted from the
                    // WebViewClient that clickAdvert installs after that call.
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
            ;
            super.handleMessage(msg);

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surprise_content);
        adid = getIntent().getStringExtra("adid");
        // initView has to run before initData, because initData and the callbacks it starts use
        // the views found here.
        initView();
        initData();
    }

    private void initView() {
        title_layout_rl = (RelativeLayout) findViewById(R.id.title_layout_rl);

        title_layout_back_tv = (TextView) findViewById(R.id.title_layout_back_tv);
        title_layout_content = (TextView) findViewById(R.id.title_layout_content);

        surprise_content_surprise = (RelativeLayout) findViewById(R.id.surprise_content_surprise);
        surprise_content_click = (RelativeLayout) findViewById(R.id.surprise_content_click);
        surprise_content_discuss = (RelativeLayout) findViewById(R.id.surprise_content_discuss);
        surprise_content_collection = (RelativeLayout) findViewById(R.id.surprise_content_collection);
        surprise_content_more = (RelativeLayout) findViewById(R.id.surprise_content_more);

        surprise_content_gread_num = (TextView) findViewById(R.id.surprise_content_gread_num);
        surprise_content_discuss_num = (TextView) findViewById(R.id.surprise_content_discuss_num);

        surprise_content_web = (WebView) findViewById(R.id.surprise_content_web);

        surprise_content_collection_img = (ImageView) findViewById(R.id.surprise_content_collection_img);
        surprise_content_click_img = (ImageView) findViewById(R.id.surprise_content_click_img);

        listView_comm = (MyListView) findViewById(R.id.listView_comm);
        well_comm = (LinearLayout) findViewById(R.id.well_comm);
        comm_tilte = (TextView) findViewById(R.id.comm_tilte);
        no_comm = (TextView) findViewById(R.id.no_comm);
        more_comm = (TextView) findViewById(R.id.more_comm);


    }


    private void initData() {
        // An empty stored token counts as not logged in, and the device id is passed to
        // clickAdvert in its place.
        zhiyuNum = SPManager.getString("token", "");

        if (zhiyuNum != null && !zhiyuNum.equals("")) {
            clickAdvert(adid, zhiyuNum);
        } else {
            clickAdvert(adid, AppInfo.deviceID());
        }
        title_layout_content.setText("文章详情");
        title_layout_back_tv.setText("返回");
        setOnViewClick();
        // The adapter is built only after the detail request has been started. The detail callback
        // does not use alllist or the adapter.
        alllist = new ArrayList<Comment>();

        adapter = new SurpriseContentCommAdapter(this, alllist);
        listView_comm.setAdapter(adapter);
    }

    private void setOnViewClick() {
        title_layout_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SurpriseContentActivity.this.finish();
            }
        });
        //点击事件处理
        surprise_content_surprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataEntity!=null){
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);
                    share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    share_intent.putExtra(Intent.EXTRA_TEXT,"【"+dataEntity.getTitle()+"】\n"+dataEntity.getActionPath());
                    share_intent.setType("text/plain");
                    // FLAG_ACTIVITY_NEW_TASK is set on the inner send intent, which the chooser
                    // then wraps.
                    share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(share_intent, "分享到"));
                }

            }
        });
//资讯点赞
        surprise_content_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every click sends the same request, and the server does the toggling; the UI
                // only flips after a 200 reply.
                adfavo(adid, zhiyuNum);
            }
        });
//资讯的评论
        more_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
//资讯评论
        surprise_content_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared intent field is overwritten on each click, so it only ever holds the
                // last screen started.
                intent = new Intent();
                intent.setClass(SurpriseContentActivity.this, SurpriseContentDiscussActivity.class);
                intent.putExtra("adid", adid);
                startActivity(intent);
            }
        });

//资讯的收藏
        surprise_content_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adcoll(adid, zhiyuNum);
            }
        });
//资讯的举报
        surprise_content_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                intent = new Intent(SurpriseContentActivity.this, ReportAdvertActivity.class);

                // String concatenation turns a null adid into the literal text "null" rather than
                // failing.
                intent.putExtra("adid", "" + adid);
                startActivity(intent);
            }
        });
    }

    public void loadUrl(String url) {
        // The progress dialog is created after loading starts. It is closed by message 88, posted
        // 500 ms after onPageFinished, so the page stays covered briefly after it finishes.
        if (surprise_content_web != null) {
            surprise_content_web.loadUrl(url);
            dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
            surprise_content_web.reload();
        }

    }

    //获取资讯详情
    private void clickAdvert(String adid, String token) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // A null bean or a result other than 200 leaves the screen without a page or
                // counts, with no message shown.
                AdvInfoJson advInfoJson = GsonUtils.jsonToBean(result, AdvInfoJson.class);
                if (advInfoJson != null) {
                    if (200 == advInfoJson.getResult()) {
                        dataEntity = advInfoJson.getData();
                        // isCollect and isPraise are used directly as image levels, so the server
                        // values 0 and 1 become the icon states that the toggle handlers read back
                        // later.
                        surprise_content_collection_img.setImageLevel(dataEntity.getIsCollect());
                        surprise_content_click_img.setImageLevel(dataEntity.getIsPraise());

                        if (dataEntity.getIsPraise() == 1) {
                            firstIsfavo = true;
                        } else {
                            firstIsfavo = false;
                        }
                        surprise_content_web.getSettings().setJavaScriptEnabled(true);
                        // JavaScript is enabled before the page URL is handed to loadUrl.
                        loadUrl(dataEntity.getActionPath());

                        //Set Web view client
                        surprise_content_web.setWebViewClient(new WebViewClient() {

                            //页面加载完成后关闭进度框
                            public void onPageFinished(WebView view, String url) {
                                handler.sendEmptyMessageDelayed(88, 500);
                            }
                        });

                        // A zero count hides the badge instead of showing "0"; the same rule
                        // applies to the comment count below.
                        if (dataEntity.getPraiseNum() == 0) {
                            surprise_content_gread_num.setVisibility(View.GONE);
                        } else {
                            surprise_content_gread_num.setVisibility(View.VISIBLE);
                            surprise_content_gread_num.setText("" + dataEntity.getPraiseNum());
                        }

                        new_favo_num = dataEntity.getPraiseNum();


                        if (dataEntity.getCommentNum() == 0) {
                            surprise_content_discuss_num.setVisibility(View.GONE);
                        } else {
                            surprise_content_discuss_num.setVisibility(View.VISIBLE);
                            surprise_content_discuss_num.setText("" + dataEntity.getCommentNum());
                        }

                        return;
                    }

                }
            }
        });


        Map<String, String> datas = new HashMap<String, String>();
        // The request body takes the token from SPManager again, so informationId and the stored
        // token are what the server receives.
        datas.put("token", SPManager.getString("token", ""));
        datas.put("informationId", "" + adid);
        try {
            httpClientUtil.postRequest("https://app.campus-platform.example/zhyun_app/app/informationDetail.html", datas);
        } catch (Exception e) {
            // A failure to send is only printed, so the user sees the page stay empty.
            e.printStackTrace();
        }


    }

    //资讯点赞
    private void adfavo(String adid, String zhiyuNum) {

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {

                BaseJson base = GsonUtils.jsonToBean(result, BaseJson.class);
                if (base != null && base.result == 200) {
                    // Trace with praiseNum 5 and isPraise 1: the first successful click shows 4
                    // and sets level 0; the next click sees level 0, sets level 1 and shows 5; the
                    // one after that shows 4 again.
                    if (firstIsfavo) {
                        surprise_content_gread_num.setVisibility(View.VISIBLE);
                        new_favo_num = new_favo_num - 1;
                        surprise_content_gread_num.setText(new_favo_num + "");
                        surprise_content_click_img.setImageLevel(0);

                        firstIsfavo = false;
                    } else {
                        // From here on, the icon level alone decides whether this click added or
                        // removed a praise.
                        firstIsfavo = false;
                        if (surprise_content_click_img.getDrawable().getLevel() == 0) {
                            surprise_content_click_img.setImageLevel(1);
                            surprise_content_gread_num.setVisibility(View.VISIBLE);
                            surprise_content_gread_num.setText(new_favo_num + 1 + "");
                            new_favo_num = new_favo_num + 1;
                        } else {
                            // At a count of zero the badge is hidden and the count is not lowered,
                            // so new_favo_num never drops below zero on this path.
                            if (new_favo_num == 0) {
                                surprise_content_gread_num.setVisibility(View.GONE);
                            } else {
                                surprise_content_gread_num.setVisibility(View.VISIBLE);
                                surprise_content_gread_num.setText(new_favo_num - 1 + "");
                                new_favo_num = new_favo_num - 1;
                            }
                            surprise_content_click_img.setImageLevel(0);
                        }


                    }
                } else {
                    // A null bean or any non-200 result only shows a toast, and all praise state
                    // stays as it was.
                    showErrerMsg("服务器异常");
                }
            }
        });

        Map<String, String> datas = new HashMap<String, String>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("informationId", "" + adid);
        try {
            httpClientUtil.postRequest("https://app.campus-platform.example/zhyun_app/app/updateInformationPraise.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //资讯收藏
    private void adcoll(String adid, String zhiyuNum) {

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {

                BaseJson base = GsonUtils.jsonToBean(result, BaseJson.class);
                if (base != null && 200 == base.result) {

                    // Collection has no first-load flag: the current icon level alone picks the
                    // new state and which toast is shown.
                    if (surprise_content_collection_img.getDrawable().getLevel() == 0) {
                        surprise_content_collection_img.setImageLevel(1);
                        Toast.makeText(SurpriseContentActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        surprise_content_collection_img.setImageLevel(0);
                        Toast.makeText(SurpriseContentActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showErrerMsg("服务器异常");
                }
            }
        });


        Map<String, String> datas = new HashMap<String, String>();
        // Same body as the praise request; only the endpoint differs, and the server flips the
        // collection state.
        datas.put("token", SPManager.getString("token", ""));
        datas.put("informationId", "" + adid);
        try {
            httpClientUtil.postRequest("https://app.campus-platform.example/zhyun_app/app/updateInformationCollect.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showErrerMsg(String msg) {
        // Shown for non-200 replies from the praise and collect requests.
        Toast.makeText(SurpriseContentActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private String appID = "YOUR_APP_ID";
    private String bannerID = "YOUR_BANNER_ID";
    /**
     * Package-visible so the Handler can dismiss it. It stays null until loadUrl runs.
     */
    ProgressDialog dialog = null;

}
