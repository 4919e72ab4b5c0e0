/*
 * Shows one repair application read-only and, depending on the extras it was started with, lets
 * the user recall the application or approve or reject it. Type 2 loads the record through
 * getApprovalDetail, and any other type loads it through getRepairDetail. Both callbacks store
 * repairDetailBean and call setRepairDetail, which fills the fields, loads the optional photo and
 * uses the isAgree state string to show either action buttons or an animated stamp. bt_submit then
 * calls lcsp(true) for type 2 or recall otherwise, bt_disagree calls lcsp(false), and a successful
 * response closes the screen.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.ApplyRepair_2_ApprovalBean;
import cn.ixsario.zhxy.bean.ApplyRepair_2_DetailBean;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplyRepair_2_DetailActivity extends BaseActivity {

    /**
     * Read from the "id" extra. It is sent as "id", "hid" or "repairApplyId" depending on which
     * endpoint is called.
     */
    private String repairApplyId;
    /**
     * 2 selects the approver path. Any other value, including the default 0 when the extra is
     * absent, selects the applicant path.
     */
    private int type;
    /**
     * Only read for type 2 when the state is "0", to decide whether the approve and reject
     * controls appear.
     */
    private boolean isApproved;

    private Button bt_submit, bt_disagree;
    private LinearLayout ll_agree;
    private EditText et_address, et_repair, et_advice;
    /**
     * Stays null until a detail request parses successfully. setRepairDetail and imageBrower both
     * read it.
     */
    private ApplyRepair_2_DetailBean.Repair_2_DetailBean repairDetailBean;

    private ImageView iv_zero, iv_isAgree;
    /**
     * Loaded again on every setAgreeAnimation call and kept only as the animation last started on
     * the stamp.
     */
    private Animation mBigAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_repair);
        init();
    }

    private void init() {
        repairApplyId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        isApproved = getIntent().getBooleanExtra("isApproved", false);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("报修");
        bt_submit = (Button) findViewById(R.id.bt_submit);
        iv_zero = (ImageView) findViewById(R.id.iv_zero);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        et_address = (EditText) findViewById(R.id.et_address);
        et_repair = (EditText) findViewById(R.id.et_repair);
        bt_submit.setOnClickListener(onClickListener);
        iv_zero.setOnClickListener(onClickListener);
        // Locks the fields and binds iv_isAgree before the network request, so they are ready
        // whenever a response calls setRepairDetail.
        initRepairDetail();
        if (2 == type) {
            getApprovalDetail();
        } else {
            getRepairDetail();
        }

    }

    /**
     * Turns off editing, hides the add-photo prompt and keeps the action bar hidden until
     * setRepairDetail knows the state. This reuses the entry-form layout as a read-only view.
     */
    private void initRepairDetail() {
        et_address.setEnabled(false);
        et_repair.setEnabled(false);
        findViewById(R.id.tv_add_pic).setVisibility(View.INVISIBLE);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);
        ll_agree.setVisibility(View.GONE);
    }

    /**
     * Posts the session token and the application id. If the body does not parse or carries no
     * data, a parse-error toast is shown and the fields stay empty.
     */
    private void getRepairDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ApplyRepair_2_DetailBean applyRepairDetailBean = GsonUtils.jsonToBean(result, ApplyRepair_2_DetailBean.class);
                if (applyRepairDetailBean != null && applyRepairDetailBean.getData() != null) {
                    repairDetailBean = applyRepairDetailBean.getData();
                    setRepairDetail();
                } else {
                    Toast.makeText(ApplyRepair_2_DetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        // The stored token defaults to an empty string when none is saved, and it is sent as is.
        data.put("token", SPManager.getString("token", ""));
        data.put("id", repairApplyId);
        String url = "https://app.example/zhyun_app/app/sendRepairs.html";
        // Only an exception thrown by postRequest itself reaches this catch and shows the retry
        // toast.
        try {
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRepair_2_DetailActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Approver variant of getRepairDetail. The same id is sent as "hid" with the same applyType
     * value that lcsp uses. toDetail converts the approval payload into the detail bean, so
     * setRepairDetail serves both paths.
     */
    private void getApprovalDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ApplyRepair_2_ApprovalBean applyRepair_2_approvalBean = GsonUtils.jsonToBean(result, ApplyRepair_2_ApprovalBean.class);
                if (applyRepair_2_approvalBean != null && applyRepair_2_approvalBean.getData() != null) {
                    repairDetailBean = applyRepair_2_approvalBean.getData().toDetail();
                    setRepairDetail();
                } else {
                    Toast.makeText(ApplyRepair_2_DetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", repairApplyId);
        data.put("applyType", "9");
        String url = "https://app.example/zhyun_app/app/showlcspjm.html";
        try {
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRepair_2_DetailActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void setRepairDetail() {
        et_address.setText(repairDetailBean.getUserAddress());
        et_repair.setText(repairDetailBean.getRepairContent());
        String imgUrl = repairDetailBean.getImg();
        // The image field holds a path that is appended to a fixed host prefix. When it is empty,
        // the photo row keeps its layout visibility and nothing is loaded.
        if (!TextUtils.isEmpty(imgUrl)) {
            findView(R.id.ll_add_photo).setVisibility(View.VISIBLE);
            findView(R.id.tv_add_pic).setVisibility(View.INVISIBLE);
            ImgLoadUtil.load(this, "http://oss.example/" + imgUrl, iv_zero);
        }

        String state = repairDetailBean.getIsAgree();
        // A null state becomes "", which avoids a NullPointerException in the string switch. Since
        // "" matches no case, the screen keeps the hidden action bar and no stamp.
        state = state == null ? "" : state;
        if (2 == type) {
            // Approver states: "0" pending, "1" shows the stamp selected, "2" shows it unselected.
            // These are the same codes lcsp sends as isAgree.
            switch (state) {
                case "0":
                    // When isApproved is true, a pending record shows no controls, so ll_agree
                    // stays hidden from initRepairDetail.
                    if (!isApproved) {
                        ll_agree.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_advice).setVisibility(View.VISIBLE);
                        // et_advice and bt_disagree are bound only in this branch, so they stay
                        // null on every other path.
                        et_advice = (EditText) findViewById(R.id.et_advice);
                        bt_disagree = (Button) findViewById(R.id.bt_disagree);
                        bt_disagree.setOnClickListener(onClickListener);
                        et_advice.setVisibility(View.VISIBLE);
                        bt_disagree.setVisibility(View.VISIBLE);
                        // Relabels the shared submit button. In type 2, onClickListener sends it
                        // to lcsp(true).
                        bt_submit.setText("同意");
                    }
                    break;

                case "1":
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    break;

                case "2":
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break;
            }
        } else {
            // Applicant states: "0" turns bt_submit into a red-on-white recall button, while "1"
            // and "2" show the same stamps as the approver path.
            switch (state) {
                case "0":
                    ll_agree.setVisibility(View.VISIBLE);
                    bt_submit.setText("撤销");
                    bt_submit.setTextColor(ContextCompat.getColor(this, R.color.red_2));
                    bt_submit.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;

                case "1":
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    break;

                case "2":
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break;
            }
        }
    }

    /**
     * Routes every click in the screen. The meaning of bt_submit depends on type: approve for type
     * 2, recall otherwise.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.ll_return == id) {
                finish();
            } else if (R.id.bt_submit == id) {
                if (2 == type) {
                    lcsp(true);
                } else {
                    recall();
                }
            } else if (R.id.bt_disagree == id) {
                lcsp(false);
            } else if (R.id.iv_zero == id) {
                imageBrower(0);
            }
        }
    };

    /**
     * Builds a one-item URL list from the same host prefix used by setRepairDetail. position is
     * passed as image_index, and iv_zero always passes 0.
     */
    private void imageBrower(int position) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://oss.example/" + repairDetailBean.getImg());
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Asks the server to withdraw the application. Success here means BaseBean.result equals 200,
     * after which the screen closes. Any other result or a parse failure shows a failure toast and
     * leaves the screen open.
     */
    private void recall() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseBean rb = GsonUtils.jsonToBean(result, BaseBean.class);
                if (rb != null && 200 == rb.result) {
                    Toast.makeText(ApplyRepair_2_DetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ApplyRepair_2_DetailActivity.this, "撤销失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("repairApplyId", repairApplyId);
        String url = "https://app.example/zhyun_app/app/changeRepairs.html";
        try {
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRepair_2_DetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the approver's decision and comment. Success here means BaseJson result equals 1, not
     * the 200 that recall checks.
     */
    private void lcsp(boolean isAgree) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                if (bj != null && 1 == bj.getResult()) {
                    Toast.makeText(ApplyRepair_2_DetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ApplyRepair_2_DetailActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", repairApplyId);
        data.put("applyType", "9");
        // For example, lcsp(false) from bt_disagree sends isAgree "2", the same code
        // setRepairDetail shows as the unselected stamp.
        data.put("isAgree", isAgree ? "1" : "2");
        // The comment text is sent as typed, and an empty box sends an empty string.
        data.put("advice", et_advice.getText().toString());
        try {
            httpClientUtil.postRequest("https://app.example/zhyun_app/app/lcsp.html", data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRepair_2_DetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The selected flag is the only difference between the approved stamp (true) and the rejected
     * stamp (false). The scale animation is loaded fresh and started each time.
     */
    private void setAgreeAnimation(boolean isAgree) {
        iv_isAgree.setVisibility(View.VISIBLE);
        mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big);
        if (isAgree) {
            iv_isAgree.setSelected(true);
        } else {
            iv_isAgree.setSelected(false);
        }
        iv_isAgree.startAnimation(mBigAnimation);
    }
}
