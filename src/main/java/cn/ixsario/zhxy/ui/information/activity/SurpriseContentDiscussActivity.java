/*
 * An Android screen that lists the comments on one information item, fetched page by page from a
 * server and shown through a pull-to-refresh list. The user can switch between two sort tabs, post
 * a comment, toggle praise on a comment, and close the screen with a rightward swipe. Every list
 * load goes through getAdC, whose callback either replaces or extends the shared alllist,
 * depending on the commid field. The fields sort, commid and page are shared by the tabs, the pull
 * gestures and the post callback, so each caller sets them before it starts a request.
 */
package cn.ixsario.zhxy.ui.information.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.SurpriseContentDiscussAdapter;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.ContenJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurpriseContentDiscussActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private RelativeLayout title_layout_rl;
    private TextView title_layout_back_tv;
    private TextView title_layout_content;
    private Button surprise_content_discuss_footer_btn;
    private EditText surprise_content_discuss_footer_et;
    private PullToRefreshListView surprise_content_discuss_list;
    private ListView listView;
    private TextView empty_tv;
    private TextView title_content_img1;
    private TextView title_content_img2;
    private LinearLayout title_content_ll;
    private TextView discuss_top_content_num;
    /**
     * Holds the token that initData reads from SPManager; it is passed along to the request
     * methods.
     */
    private String zhiyuNum;
    /**
     * Id of the information item whose comments are listed, taken from the "adid" intent extra in
     * onCreate.
     */
    private String adid;
    /**
     * 0 when the first tab is selected and list requests send type "1"; 1 when the second tab is
     * selected and they send type "2".
     */
    private int sort = 0;
    /**
     * Controls how the next list response is merged: 0 clears alllist before adding, 1 appends to
     * what is already loaded.
     */
    private int commid = 0;
    /**
     * Page number sent to the server; every reload resets it to 1, and each pull-up adds one
     * before the request is sent.
     */
    private int page = 1;
    /**
     * Index of the comment whose praise request is in flight; the commFavo callback reads it when
     * the response arrives.
     */
    private int postion;
    private SurpriseContentDiscussAdapter adapter;
    /**
     * The single list handed to the adapter; every response changes this list in place, and the
     * adapter is then notified.
     */
    private List<ContenJson.DataEntity.CommentsEntity> alllist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surpirse_content_discuss);
        // Keeps the soft keyboard hidden when the screen opens, even though the footer holds an
        // EditText.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        adid = getIntent().getStringExtra("adid");
        // initView must run first, because initData and setOnViewClick use the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        title_layout_rl = (RelativeLayout) findViewById(R.id.title_layout_rl);
        title_layout_back_tv = (TextView) findViewById(R.id.title_layout_back_tv);
        title_layout_content = (TextView) findViewById(R.id.title_layout_content);
        surprise_content_discuss_footer_btn = (Button) findViewById(R.id.surprise_content_discuss_footer_btn);
        surprise_content_discuss_footer_et = (EditText) findViewById(R.id.surprise_content_discuss_footer_et);
        surprise_content_discuss_list = (PullToRefreshListView) findViewById(R.id.surprise_content_discuss_list);
        title_content_ll = (LinearLayout) findViewById(R.id.title_content_ll);
        title_content_img1 = (TextView) findViewById(R.id.title_content_img1);
        title_content_img2 = (TextView) findViewById(R.id.title_content_img2);
        discuss_top_content_num = (TextView) findViewById(R.id.discuss_top_content_num);
        listView = surprise_content_discuss_list.getRefreshableView();
        //设置刷新方式
        surprise_content_discuss_list.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新监听
        surprise_content_discuss_list.setOnRefreshListener(this);

        // The (true, false) proxy changes only the pull-down header labels; the (false, true)
        // calls below change only the pull-up footer.
        surprise_content_discuss_list.getLoadingLayoutProxy(true, false)
                .setLastUpdatedLabel("下拉刷新");
        surprise_content_discuss_list.getLoadingLayoutProxy(true, false)
                .setPullLabel("");
        surprise_content_discuss_list.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新");
        surprise_content_discuss_list.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("放开以刷新");

        surprise_content_discuss_list.getLoadingLayoutProxy(false, true)
                .setLastUpdatedLabel("上拉加载");
        surprise_content_discuss_list.getLoadingLayoutProxy(false, true)
                .setPullLabel("");
        surprise_content_discuss_list.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载...");
        surprise_content_discuss_list.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("放开以加载");
    }

    private void initData() {
        // Falls back to an empty string when no token is stored.
        zhiyuNum = SPManager.getString("token", "");
        // The first load uses type "1" and page 1, which matches the initial values sort = 0 and
        // commid = 0.
        getAdC("1", zhiyuNum, adid + "", page + "");
        alllist = new ArrayList<ContenJson.DataEntity.CommentsEntity>();
        // Hides the plain title text and shows title_content_ll, the row holding the two sort
        // tabs.
        title_layout_content.setVisibility(View.GONE);
        title_layout_content.setText("评论");
        title_layout_back_tv.setText("  ");
        // The count shows 0 until the first response updates it.
        discuss_top_content_num.setText("0");
        title_content_ll.setVisibility(View.VISIBLE);
        adapter = new SurpriseContentDiscussAdapter(this, alllist);
        surprise_content_discuss_list.setPullToRefreshEnabled(true);
        surprise_content_discuss_list.setOnRefreshListener(this);
        surprise_content_discuss_list.getRefreshableView().setAdapter(adapter);
        setOnViewClick();
    }

    private void setOnViewClick() {
        title_layout_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        surprise_content_discuss_footer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comm = surprise_content_discuss_footer_et.getText().toString();
            }
        });
        title_content_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tab backgrounds share one drawable level: 0 means the first tab is selected
                // and 1 means the second. Clicking the tab that is already selected does nothing,
                // so it does not reload.
                if (v.getBackground().getLevel() != 0) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.titleblue));
                    v.getBackground().setLevel(0);
                    title_content_img2.setTextColor(getResources().getColor(R.color.white));
                    title_content_img2.getBackground().setLevel(0);
                    sort = 0;
                    commid = 0;
                    page = 1;
                    // Switching tabs resets commid and page first, so the response replaces the
                    // list with page 1 in the new order.
                    getAdC("1", zhiyuNum, adid + "", page + "");
                }
            }
        });
        title_content_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the first tab is selected (level 0), this moves both backgrounds to level 1
                // and switches to the second sort.
                if (v.getBackground().getLevel() == 0) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.titleblue));
                    v.getBackground().setLevel(1);
                    title_content_img1.setTextColor(getResources().getColor(R.color.white));
                    title_content_img1.getBackground().setLevel(1);
                    sort = 1;
                    commid = 0;
                    page = 1;
                    getAdC("2", zhiyuNum, adid + "", page + "");
                }
            }
        });
        surprise_content_discuss_footer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected with a toast; text made only of spaces
                // is still sent.
                if (surprise_content_discuss_footer_et.getText().toString().equals("")) {
                    showErrerMsg("请输入评论");
                } else {
                    saveComm(adid, zhiyuNum, surprise_content_discuss_footer_et.getText().toString());
                    // The field is cleared right away, before the server has answered.
                    surprise_content_discuss_footer_et.setText("");
                }
            }
        });
        // All three callbacks apply the same check: grey button for empty text, blue otherwise.
        // beforeTextChanged sees the old text, but afterTextChanged runs last, so the final colour
        // matches the new text.
        surprise_content_discuss_footer_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().equals("") || s.toString().length() == 0) {
                    surprise_content_discuss_footer_btn.setBackgroundResource(R.drawable.but_descuss_grey);
                } else {
                    surprise_content_discuss_footer_btn.setBackgroundResource(R.drawable.but_discuss_blue);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("") || s.toString().length() == 0) {
                    surprise_content_discuss_footer_btn.setBackgroundResource(R.drawable.but_descuss_grey);
                } else {
                    surprise_content_discuss_footer_btn.setBackgroundResource(R.drawable.but_discuss_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("") || s.toString().length() == 0) {
                    surprise_content_discuss_footer_btn.setBackgroundResource(R.drawable.but_descuss_grey);
                } else {
                    surprise_content_discuss_footer_btn.setBackgroundResource(R.drawable.but_discuss_blue);
                }
            }
        });
    }

    /**
     * The type is "1" or "2" depending on the sort tab, and page is the page number as a string.
     */
    private void getAdC(String type, String token, String adid, String page) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ContenJson contenJson = GsonUtils.jsonToBean(result, ContenJson.class);
                // An unparsable response or a result other than 200 leaves alllist unchanged,
                // stops the refresh indicator and shows a toast.
                if (contenJson != null && contenJson.getResult() == 200) {
                    // When commid is 0, the response replaces the list instead of appending to it.
                    // Reloads set commid to 0 and page to 1; a pull-up sets commid to 1.
                    if (commid == 0) {
                        alllist.clear();
                    }
                    // A null comments array adds nothing; after a clear (commid 0) the list stays
                    // empty.
                    if (contenJson.getData().getComments() != null) {
                        alllist.addAll(contenJson.getData().getComments());
                    }
                    // Shows the number of comments loaded so far, not a server total. For example,
                    // two pages of 10 comments display "20".
                    discuss_top_content_num.setText("" + alllist.size());
                    adapter.setListData(alllist);
                    adapter.notifyDataSetChanged();
                    // Called in both branches so the pull indicator closes whether the load
                    // succeeds or fails.
                    surprise_content_discuss_list.onRefreshComplete();
                } else {
                    surprise_content_discuss_list.onRefreshComplete();
                    Log.d("error", "===fail");
                    showErrerMsg("服务器异常");
                }
            }
        });
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("type", type);
        datas.put("informationId", adid);
        // The token sent here is read from SPManager again rather than taken from the token
        // parameter.
        datas.put("token", SPManager.getString("token", ""));
        datas.put("page", "" + page);

        try {
            httpClientUtil.postRequest("https://app.campus.example/zhyun_app/app/getInformationCommentList.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Remembers the index for the callback, then sends the praise toggle for that comment's id.
     * The index must lie within alllist.
     */
    public void commFavoTask(int postion) {
        this.postion = postion;
        commFavo(alllist.get(postion).getId(), zhiyuNum);
    }

    /**
     * Here the adid parameter carries a comment id, which is sent as commentId.
     */
    private void commFavo(String adid, String zhiyuNum) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson base = GsonUtils.jsonToBean(result, BaseJson.class);
                if (base == null || base.result != 200) {
                    showErrerMsg("服务器异常");
                    return;
                }
                // The server only confirms the toggle; the count is updated locally. For example,
                // isPraise 0 with praiseNum 4 becomes isPraise 1 with praiseNum 5, and a second
                // toggle returns it to 0 and 4.
                if (alllist.get(postion).getIsPraise() == 0) {
                    alllist.get(postion).setIsPraise(1);
                    alllist.get(postion).setPraiseNum(alllist.get(postion).getPraiseNum() + 1);
                } else {
                    alllist.get(postion).setIsPraise(0);
                    alllist.get(postion).setPraiseNum(alllist.get(postion).getPraiseNum() - 1);
                }
                adapter.setListData(alllist);
                adapter.notifyDataSetChanged();
            }
        });
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("commentId", adid);
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest("https://app.campus.example/zhyun_app/app/updateInformationCommentPraise.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the comment text for the current item; a failed response shows nothing to the user.
     */
    private void saveComm(String adid, String zhiyuNum, String commtxt) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson base = GsonUtils.jsonToBean(result, BaseJson.class);
                // On success it reloads page 1 in the current sort with commid 0, so the list is
                // replaced and includes the new comment.
                if (base != null && base.result == 200) {
                    commid = 0;
                    page = 1;
                    if (sort == 0) {
                        getAdC("1", zhiyuNum, adid + "", page + "");
                    } else {
                        getAdC("2", zhiyuNum, adid + "", page + "");
                    }

                }
            }
        });
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("informationId", adid);
        datas.put("token", SPManager.getString("token", ""));
        datas.put("content", commtxt);
        try {
            httpClientUtil.postRequest("https://app.campus.example/zhyun_app/app/publishInformationComment.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showErrerMsg(String msg) {
        // A duration of 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(SurpriseContentDiscussActivity.this, msg, 0).show();
    }

    /**
     * Sees every touch on the screen before the child views do, so a horizontal swipe anywhere can
     * close the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Feeds each event to the tracker before the switch, so the velocity read on ACTION_MOVE
        // includes the current point.
        createVelocityTracker(event);
        int ySpeed = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                //滑动距离
                int distanceX = (int) (xMove - xDown);
                int distanceY = (int) (yMove - yDown);
                //滑动速度
                ySpeed = getScrollVelocity();

                // Closes when the finger has moved more than 50 px right, stayed within 100 px
                // vertically in either direction, and is moving vertically at under 1000 px/s. For
                // example, down at (100,500), now at (180,540), speed 300: 80 > 50, 40 lies within
                // ±100, 300 < 1000, so finish runs.
                if (distanceX > XDISTANCE_MIN
                        && distanceY < YDISTANCE_MIN
                        && distanceY > -YDISTANCE_MIN
                        && ySpeed < YSPEED_MIN) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releases the tracker at the end of each gesture; the next ACTION_DOWN obtains a
                // new one through createVelocityTracker.
                recycleVelocityTracker();
                break;
        }

        // The event is always passed on, so the list still scrolls and clicks still work while the
        // swipe is being tracked.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Pixel thresholds for the swipe-to-close check, with YSPEED_MIN in pixels per second.
     */
    private static final int XDISTANCE_MIN = 50;
    private static final int YDISTANCE_MIN = 100;
    private static final int YSPEED_MIN = 1000;
    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;
    private VelocityTracker mVelocityTracker;

    private void createVelocityTracker(MotionEvent event) {
        // The tracker is obtained lazily on the first event after each release.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker对象。
     */
    private void recycleVelocityTracker() {
        // Relies on createVelocityTracker having run earlier in the same dispatch, so the tracker
        // is not null here.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 获取Y方向滑动速度
     *
     * @return Y轴滑动速度
     */
    private int getScrollVelocity() {
        // Units of 1000 give the velocity in pixels per second; taking the absolute value makes
        // upward and downward movement count the same.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads the first page with the current sort.
        commid = 0;
        // commid 0 makes getAdC clear the list before adding the reloaded page.
        page = 1;
        if (sort == 0) {
            getAdC("1", zhiyuNum, adid + "", page + "");
        } else {
            getAdC("2", zhiyuNum, adid + "", page + "");
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //每次上拉加载，页数+1
        commid = 1;
        page++;
        if (sort == 0) {
            getAdC("1", zhiyuNum, adid + "", page + "");
        } else {
            getAdC("2", zhiyuNum, adid + "", page + "");
        }
    }

}
