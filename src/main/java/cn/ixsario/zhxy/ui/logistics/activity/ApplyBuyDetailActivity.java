/*
 * Shows a single purchase request read-only and, depending on the caller, lets the applicant
 * withdraw it or lets an approver agree or disagree. init reads the request id, a type flag and an
 * isApproved flag from the launching Intent, builds and locks the form, then fetches the detail
 * from one of two endpoints: the approval endpoint when type is 2, the purchase endpoint
 * otherwise. Both responses feed setBuyDetail, which fills the fields, loads up to three images
 * and, based on the purchase state, shows the approver strip, the opinion list, the result stamp
 * or the action buttons. The submit button then triggers either recall or lcsp, and each closes
 * the screen on success.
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
import cn.ixsario.zhxy.bean.ApplyBuyDetailBean;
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

public class ApplyBuyDetailActivity extends FragmentActivity {
    /**
     * Sent as purchaseApplyId to the purchase endpoints and as hid to the approval endpoints.
     */
    private String purchaseApplyId;
    /**
     * A value of 2 selects the approver's view. Any other value, including the default 0, selects
     * the applicant's view.
     */
    private int type;
    private Spinner sp_repair_campus;
    private Spinner sp_repair_department;
    private LinearLayout ll_agree;
    private LinearLayout ll_details;
    private ImageView iv_one, iv_two, iv_zero, iv_isAgree;
    private Button bt_submit, bt_disagree;
    private EditText et_type, et_content, et_advice;
    private TextView tv_type, tv_content, tv_repair_campus, tv_repair_department;
    /**
     * Set by whichever fetch callback parses successfully. setBuyDetail, setApproverList,
     * setAdviceList and imageBrower all read from it, so they may run only after a successful
     * parse.
     */
    private ApplyBuyDetailBean applyBuyDetailBean;
    /**
     * When true, a pending request in the approver's view does not show the agree and disagree
     * controls.
     */
    private boolean isApproved;
    private ListView lv_opinion;
    private Animation mBigAnimation;
    private LinearLayout ll_loding;
    private LinearLayout contain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_simaple);
        init();
    }

    private void init() {
        purchaseApplyId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        isApproved = getIntent().getBooleanExtra("isApproved", false);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("网络申购");
        findViewById(R.id.fl_show_add_photo).setOnClickListener(onClickListener);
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

        // addDetail must run first, because it inflates the type and content fields that
        // initBuyDetail disables and setBuyDetail later fills.
        addDetail();
        initBuyDetail();
        if (2 == type) {
            getApprovalDetail();
        } else {
            getBuyDetail();
        }
    }

    private void addDetail() {
        // Inflated against ll_details without attaching it. The inner root is then added as the
        // first child of ll_details, above its existing rows.
        LinearLayout detail = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_apply_simaple, ll_details, false);
        LinearLayout root = (LinearLayout) detail.findViewById(R.id.root);
        tv_type = (TextView) root.findViewById(R.id.tv_type);
        tv_content = (TextView) root.findViewById(R.id.tv_content);
        et_type = (EditText) root.findViewById(R.id.et_type);
        et_content = (EditText) root.findViewById(R.id.et_content);
        tv_type.setText("申购类型");
        tv_content.setText("申购内容");
        ll_details.addView(root, 0);
    }

    private void initBuyDetail() {
        // The screen only displays a request, so the inputs are locked and the campus and
        // department spinners are replaced by plain text views.
        et_type.setEnabled(false);
        et_content.setEnabled(false);
        sp_repair_campus.setVisibility(View.GONE);
        sp_repair_department.setVisibility(View.GONE);
        findViewById(R.id.tv_add_pic).setVisibility(View.INVISIBLE);
        findViewById(R.id.leave_deleteTv).setVisibility(View.GONE);
        tv_repair_campus = (TextView) findViewById(R.id.tv_repair_campus);
        tv_repair_department = (TextView) findViewById(R.id.tv_repair_department);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);
        lv_opinion = (ListView) findViewById(R.id.lv_opinion);
        tv_repair_campus.setVisibility(View.VISIBLE);
        tv_repair_department.setVisibility(View.VISIBLE);
        // The action buttons stay hidden until setBuyDetail knows both the state and which kind of
        // viewer is looking.
        ll_agree.setVisibility(View.GONE);

    }

    /**
     * 申购详情获取
     */
    private void getBuyDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The loading overlay is hidden before parsing, so it also goes away when the
                // response cannot be parsed.
                ll_loding.setVisibility(View.GONE);
                applyBuyDetailBean = GsonUtils.jsonToBean(result, ApplyBuyDetailBean.class);
                // A null bean or null data means the body did not have the expected shape.
                // setBuyDetail dereferences getData without a check, so it must not be reached in
                // that case.
                if (applyBuyDetailBean == null || applyBuyDetailBean.getData() == null) {
                    Toast.makeText(ApplyBuyDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                setBuyDetail();
            }
        });
        Map<String, String> data = new HashMap<>();
        // The stored token is sent with each request, and an absent token is sent as an empty
        // string.
        data.put("token", SPManager.getString("token", ""));
        data.put("purchaseApplyId", purchaseApplyId);
        String url = "https://app.example/zhyun_app/app/getPurchase.html";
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
     * 审批详情获取
     */
    private void getApprovalDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                applyBuyDetailBean = GsonUtils.jsonToBean(result, ApplyBuyDetailBean.class);
                if (applyBuyDetailBean == null || applyBuyDetailBean.getData() == null) {
                    Toast.makeText(ApplyBuyDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                setBuyDetail();
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", purchaseApplyId);
        // applyType 4 is passed unchanged to both approval endpoints, here and in lcsp.
        data.put("applyType", "4");
        String url = "https://app.example/zhyun_app/app/showlcspjm.html";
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
     * 设置申购详情
     */
    private void setBuyDetail() {
        tv_repair_campus.setText(applyBuyDetailBean.getData().getCampusName());
        tv_repair_department.setText(applyBuyDetailBean.getData().getDepName());
        et_type.setText(applyBuyDetailBean.getData().getPurchaseType());
        et_content.setText(applyBuyDetailBean.getData().getPurchaseContent());
        List<String> imgList = applyBuyDetailBean.getData().getPic();
        // Thumbnails are filled in order into iv_zero, iv_one and iv_two, and the slots beyond the
        // list size are hidden, so two images hide only iv_two. A list longer than three matches
        // no case, so the photo row is shown but no image is loaded.
        if (imgList != null && imgList.size() > 0) {
            findViewById(R.id.ll_add_photo).setVisibility(View.VISIBLE);
            switch (imgList.size()) {
                case 1:
                    // Each stored picture name becomes a full address by prefixing the storage
                    // host, the same way imageBrower builds its list.
                    ImgLoadUtil.load(this, "http://oss-bucket.example/" + imgList.get(0), iv_zero);
                    iv_one.setVisibility(View.GONE);
                    iv_two.setVisibility(View.GONE);
                    break;
                case 2:
                    ImgLoadUtil.load(this, "http://oss-bucket.example/" + imgList.get(0), iv_zero);
                    ImgLoadUtil.load(this, "http://oss-bucket.example/" + imgList.get(1), iv_one);
                    iv_two.setVisibility(View.GONE);
                    break;
                case 3:
                    ImgLoadUtil.load(this, "http://oss-bucket.example/" + imgList.get(0), iv_zero);
                    ImgLoadUtil.load(this, "http://oss-bucket.example/" + imgList.get(1), iv_one);
                    ImgLoadUtil.load(this, "http://oss-bucket.example/" + imgList.get(2), iv_two);
                    break;
            }

        } else {
            findViewById(R.id.ll_add_photo).setVisibility(View.GONE);
        }
        // The state codes are 0 pending, 1 agreed and 2 disagreed, as noted below. Any other value
        // matches no case and leaves the state-specific views unchanged.
        String state = applyBuyDetailBean.getData().getPurchaseState();
        if (2 == type) {//审批详情
            // In the approver's view the opinion list is set up first, whatever the state.
            setAdviceList();
            switch (state) {
                case "0"://待审核显示
                    // A pending request that this approver has already handled gets no buttons.
                    // Otherwise the advice box and the disagree button are bound here, and lcsp
                    // reads its advice text from that box.
                    if (!isApproved) {
                        ll_agree.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_advice).setVisibility(View.VISIBLE);
                        et_advice = (EditText) findViewById(R.id.et_advice);
                        bt_disagree = (Button) findViewById(R.id.bt_disagree);
                        bt_disagree.setOnClickListener(onClickListener);
                        et_advice.setVisibility(View.VISIBLE);
                        bt_disagree.setVisibility(View.VISIBLE);
                        // bt_submit doubles as the agree button, and its click handler sends agree
                        // when type is 2.
                        bt_submit.setText("同意");
                    }
                    break;
                case "1"://审批同意
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    break;
                case "2"://审批不同意
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break;
            }
        } else {//申请详情
            //0待审批 1已审批同意 2已审批不同意
            switch (state) {
                case "0":
                    setApproverList();
                    ll_agree.setVisibility(View.VISIBLE);
                    // For the applicant the same button becomes a withdraw button, restyled as red
                    // text on white.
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
     * 审批人
     */
    private void setApproverList() {
        // Each approver row is inserted at index 0, so rows appear in reverse list order:
        // approvers [A, B] display as B then A, ahead of any views already in contain.
        if (applyBuyDetailBean.getData().getApplicantList() != null) {
            for (ApproverListBean approverListBean : applyBuyDetailBean.getData().getApplicantList()) {
                LinearLayout leave_teacher = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher, contain, false);
                ImageView civ = (ImageView) leave_teacher.findViewById(R.id.civ);
                TextView name = (TextView) leave_teacher.findViewById(R.id.name);
                ImgLoadUtil.load(this, approverListBean.getHead(), civ);
                name.setText(approverListBean.getName());
                contain.addView(leave_teacher, 0);
            }
        }
    }

    /**
     * 已审批意见
     */
    private void setAdviceList() {
        // A null or empty applicant list, or an isAgree of "0" on the first entry, hides the
        // opinion block; any other value swaps the approver strip for the opinion list.
        if (null == applyBuyDetailBean.getData().getApplicantList()
                || applyBuyDetailBean.getData().getApplicantList().isEmpty()
                || "0".equals(applyBuyDetailBean.getData().getApplicantList().get(0).getIsAgree())) {
            findViewById(R.id.leave_boom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
            lv_opinion.setVisibility(View.VISIBLE);
            // The adapter receives the whole applicant list, the same list whose first entry
            // decided visibility above.
            ApprovaOpinionAdapter approvaOpinionAdapter = new ApprovaOpinionAdapter(this, applyBuyDetailBean.getData().getApplicantList());
            lv_opinion.setAdapter(approvaOpinionAdapter);
        }
    }

    /**
     * position is the index of the tapped thumbnail (0 to 2) and becomes the start page in
     * ImagePagerActivity. That activity receives the address list built from every picture, not
     * just the three shown.
     */
    private void imageBrower(int position) {
        ArrayList<String> picL = new ArrayList<>();
        for (String pic : applyBuyDetailBean.getData().getPic()) {
            picL.add("http://oss-bucket.example/" + pic);
        }
        Intent intent = new Intent(ApplyBuyDetailActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", picL);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * 撤销申购
     */
    private void recall() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                ReturnBean rb = GsonUtils.jsonToBean(result, ReturnBean.class);
                // Success requires a parsed body whose data result equals the string 1. Anything
                // else, including text that cannot be parsed, reports failure and keeps the screen
                // open.
                if (rb == null || rb.getData() == null || !"1".equals(rb.getData().getResult())) {
                    Toast.makeText(ApplyBuyDetailActivity.this, "撤销失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyBuyDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("purchaseApplyId", purchaseApplyId);
        String url = "https://app.example/zhyun_app/app/deletePurchase.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 审批申请
     */
    private void lcsp(boolean isAgree) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                // Here success is a top-level numeric result of 1, whereas recall checks a nested
                // string.
                if (bj == null || bj.getResult() != 1) {
                    Toast.makeText(ApplyBuyDetailActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyBuyDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", purchaseApplyId);
        data.put("applyType", "4");
        // The values 1 and 2 mirror the agreed and disagreed purchase states read in setBuyDetail.
        if (isAgree) {
            data.put("isAgree", "1");
        } else {
            data.put("isAgree", "2");
        }
        data.put("advice", et_advice.getText().toString());
        String url = "https://app.example/zhyun_app/app/lcsp.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passing true marks the stamp as agreed through its selected state, and false marks it as
     * disagreed. The scale animation is loaded anew on each call and stored in mBigAnimation.
     */
    private void setAgreeAnimation(boolean b) {
        iv_isAgree.setVisibility(View.VISIBLE);
        mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big);
        if (b) {
            iv_isAgree.setSelected(true);
        } else {
            iv_isAgree.setSelected(false);
        }
        iv_isAgree.startAnimation(mBigAnimation);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.ll_return == id) {
                finish();
            } else if (R.id.bt_submit == id) {
                // The same button sends approval in the approver's view and withdrawal in the
                // applicant's view, matching the label setBuyDetail gave it.
                if (2 == type) {
                    lcsp(true);
                } else {
                    recall();
                }
            } else if (R.id.bt_disagree == id) {
                lcsp(false);
            } else if (R.id.iv_zero == id) {
                // Each thumbnail passes its fixed slot index, which equals the picture's index in
                // the list because the slots are filled in order.
                imageBrower(0);
            } else if (R.id.iv_one == id) {
                imageBrower(1);
            } else if (R.id.iv_two == id) {
                imageBrower(2);
            }

        }
    };
}
