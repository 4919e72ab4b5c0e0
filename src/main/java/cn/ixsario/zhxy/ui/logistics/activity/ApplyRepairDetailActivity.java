/*
 * Shows one repair request in read-only form and lets the user act on it according to how the
 * screen was opened. init reads the intent extras, builds the type and content rows, locks the
 * form, then fetches either the approval view (type 2) or the applicant's own view. Both responses
 * parse into the same bean and go through setRepairDetail, which fills text and pictures and picks
 * the visible controls from the request state. One shared click listener sends the submit button
 * to lcsp or recall by type, the disagree button to lcsp(false), and picture taps to the image
 * pager. Every request shows ll_loding before posting, and its callback hides it again.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ApprovaOpinionAdapter;
import cn.ixsario.zhxy.bean.ApplyRepairDetailBean;
import cn.ixsario.zhxy.bean.ApproverListBean;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.ReturnBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyRepairDetailActivity extends FragmentActivity {
    private EditText et_type, et_content, et_advice;
    private Spinner sp_repair_campus, sp_repair_department;
    private TextView tv_type, tv_content, tv_repair_campus, tv_repair_department;
    private Button bt_submit, bt_disagree;
    private ImageView iv_zero, iv_one, iv_two, iv_isAgree;
    /**
     * Last parsed detail response, written by both fetch callbacks. setRepairDetail,
     * setApproverList, setAdviceList and imageBrower all read it, so they need a response with
     * non-null data to have arrived first.
     */
    private ApplyRepairDetailBean applyRepairDetailBean;
    /**
     * The "id" extra. It is posted as repairApplyId to the detail and withdraw endpoints, and as
     * hid to the approval view and approval submit endpoints.
     */
    private String repairApplyId;
    private LinearLayout contain, ll_details, ll_loding, ll_agree;
    private Animation mBigAnimation;
    private ListView lv_opinion;
    /**
     * The "isApproved" extra, false when absent. It is read only in approval mode with state "0",
     * where true keeps the agree and disagree controls hidden.
     */
    private boolean isApproved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_simaple);
        init();
    }

    /**
     * Order matters here: addDetail creates et_type and et_content before initRepairDetail
     * disables them, and every view the callbacks touch is bound before a request is sent.
     */
    private void init() {
        repairApplyId = getIntent().getStringExtra("id");
        // Defaults to 0, so any value other than REPAIR_APPROVAL opens the applicant view.
        type = getIntent().getIntExtra("type", 0);
        isApproved = getIntent().getBooleanExtra("isApproved", false);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("报修申请");
        findViewById(R.id.fl_show_add_photo).setOnClickListener(onClickListener);
        // The delete label is always hidden on this screen.
        findViewById(R.id.leave_deleteTv).setVisibility(View.GONE);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        contain = (LinearLayout) findViewById(R.id.newleave_contain);
        sp_repair_campus = (Spinner) findViewById(R.id.sp_repair_campus);
        sp_repair_department = (Spinner) findViewById(R.id.sp_repair_department);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_zero = (ImageView) findViewById(R.id.iv_zero);
        ll_loding = (LinearLayout) findViewById(R.id.ll_loding);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);

        bt_submit.setOnClickListener(onClickListener);
        iv_one.setOnClickListener(onClickListener);
        iv_two.setOnClickListener(onClickListener);
        iv_zero.setOnClickListener(onClickListener);

        addDetail();
        initRepairDetail();

        if (REPAIR_APPROVAL == type) {
            getApprovalDetail();
        } else
            getRepairDetail();

    }

    private void addDetail() {

        // The item is inflated with ll_details only for its layout params and is not attached. The
        // view found under R.id.root is then inserted at index 0, so the type and content rows sit
        // above the rest of ll_details.
        View view1 = LayoutInflater.from(this).inflate(R.layout.item_apply_simaple, ll_details, false);
        LinearLayout parent1 = (LinearLayout) view1.findViewById(R.id.root);
        tv_type = (TextView) parent1.findViewById(R.id.tv_type);
        tv_content = (TextView) parent1.findViewById(R.id.tv_content);
        et_type = (EditText) parent1.findViewById(R.id.et_type);
        et_content = (EditText) parent1.findViewById(R.id.et_content);
        tv_type.setText("报修类型");
        tv_content.setText("报修内容");
        ll_details.addView(parent1, 0);
    }

    /**
     * Switches the shared form into display mode. The edit fields are disabled, the campus and
     * department spinners give way to plain text views, and the add-picture label becomes
     * INVISIBLE, so it still keeps its space. ll_agree stays hidden until setRepairDetail decides
     * from the state.
     */
    private void initRepairDetail() {
        et_type.setEnabled(false);
        et_content.setEnabled(false);

        sp_repair_campus.setVisibility(View.GONE);
        sp_repair_department.setVisibility(View.GONE);

        findViewById(R.id.tv_add_pic).setVisibility(View.INVISIBLE);

        tv_repair_campus = (TextView) findViewById(R.id.tv_repair_campus);
        tv_repair_department = (TextView) findViewById(R.id.tv_repair_department);

        lv_opinion = (ListView) findViewById(R.id.lv_opinion);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);
        tv_repair_campus.setVisibility(View.VISIBLE);
        tv_repair_department.setVisibility(View.VISIBLE);
        ll_agree.setVisibility(View.GONE);
    }

    /**
     * Applicant view. It posts the stored token (an empty string when none is saved) and the
     * request id. The callback hides the loader, then fills the screen only when both the bean and
     * its data parsed. Otherwise it shows a parse-error toast and leaves the fields empty.
     */
    private void getRepairDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                applyRepairDetailBean = GsonUtils.jsonToBean(result, ApplyRepairDetailBean.class);
                if (applyRepairDetailBean != null && applyRepairDetailBean.getData() != null) {
                    setRepairDetail();
                } else {
                    Toast.makeText(ApplyRepairDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("repairApplyId", repairApplyId);
        String url = "https://app.zhxy.example/zhyun_app/app/getRepairApply.html";
        // Only exceptions thrown while posting are caught here. They show a retry toast and hide
        // the loader that was just shown.
        try {

            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    /**
     * Approval view. It mirrors getRepairDetail, but sends the id as hid with applyType "5", the
     * same pair lcsp sends, and decodes into the same ApplyRepairDetailBean.
     */
    private void getApprovalDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                applyRepairDetailBean = GsonUtils.jsonToBean(result, ApplyRepairDetailBean.class);
                if (applyRepairDetailBean != null && applyRepairDetailBean.getData() != null) {
                    setRepairDetail();
                } else {
                    Toast.makeText(ApplyRepairDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", repairApplyId);
        data.put("applyType", "5");
        String url = "https://app.zhxy.example/zhyun_app/app/showlcspjm.html";
        try {

            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    /**
     * Requires applyRepairDetailBean and its data to be non-null, which both callers check. The
     * text rows are filled first, then the pictures, then the controls that depend on the state.
     */
    private void setRepairDetail() {
        tv_repair_campus.setText(applyRepairDetailBean.getData().getCampusName());
        tv_repair_department.setText(applyRepairDetailBean.getData().getDepName());
        et_type.setText(applyRepairDetailBean.getData().getRepairStyle());
        et_content.setText(applyRepairDetailBean.getData().getRepairContent());
        List<String> picList = applyRepairDetailBean.getData().getPic();
        // Each picture name is joined to the OSS host and loaded into the slots in order, and
        // unused slots are set to GONE. For example, two names fill iv_zero and iv_one and hide
        // iv_two, and imageBrower opens them at index 0 and 1.
        if (picList != null && picList.size() > 0) {
            findViewById(R.id.ll_add_photo).setVisibility(View.VISIBLE);
            switch (picList.size()) {
                case 1:
                    ImgLoadUtil.load(this, "http://oss.zhxy.example/" + picList.get(0), iv_zero);
                    iv_one.setVisibility(View.GONE);
                    iv_two.setVisibility(View.GONE);
                    break;
                case 2:
                    ImgLoadUtil.load(this, "http://oss.zhxy.example/" + picList.get(0), iv_zero);
                    ImgLoadUtil.load(this, "http://oss.zhxy.example/" + picList.get(1), iv_one);
                    iv_two.setVisibility(View.GONE);
                    break;
                case 3:
                    ImgLoadUtil.load(this, "http://oss.zhxy.example/" + picList.get(0), iv_zero);
                    ImgLoadUtil.load(this, "http://oss.zhxy.example/" + picList.get(1), iv_one);
                    ImgLoadUtil.load(this, "http://oss.zhxy.example/" + picList.get(2), iv_two);
                    break;
            }
        } else {
            findViewById(R.id.ll_add_photo).setVisibility(View.GONE);
        }

        // state: "0" pending, "1" approved, "2" rejected
        String state = applyRepairDetailBean.getData().getRepairState();
        // In approval mode the opinion list is always prepared. A state other than "0", "1" or "2"
        // matches no case and leaves the controls as initRepairDetail set them.
        if (REPAIR_APPROVAL == type) {
            setAdviceList();
            switch (state) {
                case "0":
                    // The approver's agree and disagree controls appear only for a pending request
                    // they have not already handled.
                    if (!isApproved) {
                        ll_agree.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_advice).setVisibility(View.VISIBLE);
                        // et_advice and bt_disagree are bound only in this branch. lcsp reads
                        // et_advice, so approval submits depend on this branch having run.
                        et_advice = (EditText) findViewById(R.id.et_advice);
                        bt_disagree = (Button) findViewById(R.id.bt_disagree);
                        bt_disagree.setOnClickListener(onClickListener);
                        et_advice.setVisibility(View.VISIBLE);
                        bt_disagree.setVisibility(View.VISIBLE);
                        // bt_submit keeps its listener and becomes the agree button. The click
                        // handler sends it to lcsp(true) because type is REPAIR_APPROVAL.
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
            // Applicant mode. A pending request shows the approver avatars and turns bt_submit
            // into a red-on-white withdraw button. A finished request shows the opinions and the
            // result stamp instead.
            switch (state) {
                case "0":
                    setApproverList();
                    ll_agree.setVisibility(View.VISIBLE);
                    bt_submit.setText("撤销");
                    bt_submit.setTextColor(ContextCompat.getColor(this, R.color.red_2));
                    bt_submit.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case "1":
                    setAdviceList();
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    break;
                case "2":
                    setAdviceList();
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break;
            }
        }

    }

    /**
     * Set from the "type" extra in init. Compared with REPAIR_APPROVAL in init, setRepairDetail
     * and the click listener to choose between approval and applicant behaviour.
     */
    private int type;
    private final int REPAIR_APPROVAL = 2;

    /**
     * Adds one avatar-and-name item per approver to contain. Each item is inserted at index 0, so
     * the display order is reversed: a list A, B, C shows as C, B, A. A null list adds nothing.
     */
    private void setApproverList() {
        if (applyRepairDetailBean.getData().getApplicantList() != null) {

            for (ApproverListBean approverListBean : applyRepairDetailBean.getData().getApplicantList()) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher, contain, false);
                ImageView iv = (ImageView) item.findViewById(R.id.civ);
                TextView name = (TextView) item.findViewById(R.id.name);
                ImgLoadUtil.load(this, approverListBean.getHead(), iv);
                name.setText(approverListBean.getName());
                contain.addView(item, 0);
            }
        }

    }

    private void setAdviceList() {
        // A missing or empty applicant list, or a first entry whose isAgree is "0", hides the
        // opinion area; otherwise the approver avatar strip is swapped for the opinion list.
        List<ApproverListBean> applicantList = applyRepairDetailBean.getData().getApplicantList();
        // Comparing with "0".equals means a null isAgree on the first entry counts as not "0", so
        // the opinion list is shown.
        if (applicantList == null || applicantList.isEmpty()
                || "0".equals(applicantList.get(0).getIsAgree())) {
            findViewById(R.id.leave_boom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
            lv_opinion.setVisibility(View.VISIBLE);
            // The adapter receives the whole applicant list, not only the first entry that was
            // checked.
            ApprovaOpinionAdapter approvaOpinionAdapter = new ApprovaOpinionAdapter(this, applyRepairDetailBean.getData().getApplicantList());
            lv_opinion.setAdapter(approvaOpinionAdapter);
        }
    }

    /**
     * Builds full URLs for every picture, not just the tapped one, and opens the pager at that
     * slot's index. That way the user can swipe through all of them.
     */
    private void imageBrower(int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (String s : applyRepairDetailBean.getData().getPic()) {
            urls.add("http://oss.zhxy.example/" + s);
        }
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Withdraws the request. Success needs a parsed ReturnBean with non-null data whose result is
     * the string "1"; it then shows a toast and closes the screen. Any other reply shows a retry
     * toast and keeps the screen open.
     */
    private void recall() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                ReturnBean rb = GsonUtils.jsonToBean(result, ReturnBean.class);
                if (rb != null && rb.getData() != null && "1".equals(rb.getData().getResult())) {
                    Toast.makeText(ApplyRepairDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ApplyRepairDetailActivity.this, "撤销失败，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("repairApplyId", repairApplyId);
        String url = "https://app.zhxy.example/zhyun_app/app/deleteRepairApply.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Submits the approver's decision. true sends isAgree "1" and false sends "2", the same codes
     * the state comment uses for approved and rejected. The advice text is sent as typed, even
     * when it is empty.
     */
    private void lcsp(boolean isAgree) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                // Unlike recall, success here is an integer result of 1 on the top-level BaseJson.
                // On success the screen closes; otherwise it stays open for a retry.
                if (bj != null && 1 == bj.getResult()) {
                    Toast.makeText(ApplyRepairDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ApplyRepairDetailActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", repairApplyId);
        data.put("applyType", "5");
        if (isAgree) {
            data.put("isAgree", "1");
        } else
            data.put("isAgree", "2");
        data.put("advice", et_advice.getText().toString());
        String url = "https://app.zhxy.example/zhyun_app/app/lcsp.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the result icon. The selected state carries the outcome, true for approved and false
     * for rejected, and the icon's drawable decides how each looks. The scale animation is loaded
     * again on each call and stored in mBigAnimation.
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

    /**
     * One listener serves every clickable view and dispatches by view id. The meaning of bt_submit
     * depends on type: approve in approval mode, withdraw otherwise. The three picture slots map
     * to pager indexes 0, 1 and 2.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (R.id.ll_return == id) {
                finish();
            } else if (R.id.bt_submit == id) {
                if (REPAIR_APPROVAL == type) {
                    lcsp(true);
                } else
                    recall();
            } else if (R.id.bt_disagree == id) {
                lcsp(false);
            } else if (R.id.iv_zero == id) {
                imageBrower(0);
            } else if (R.id.iv_one == id) {
                imageBrower(1);
            } else if (R.id.iv_two == id) {
                imageBrower(2);
            }
        }
    };
}
