/*
 * Shows one expense claim read-only and lets the current user act on it, either approving or
 * rejecting it as an approver, or recalling it as the applicant. init reads the claim id, a type
 * and an isApproved flag from the launching intent, strips the shared entry form down to display
 * mode, then fetches the claim. Type 2 uses the approval endpoint and any other type uses the
 * applicant endpoint. Both fetch callbacks store the parsed bean in applyExpensesDetailBean and
 * call setExpensesDetail, which fills the fields, detail rows and up to three pictures, then picks
 * buttons, lists and a result stamp from the claim state and the type. Clicks then route through
 * one listener to lcsp, recall or the image viewer, all of which read the stored bean or
 * paidApplyId.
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
import cn.ixsario.zhxy.bean.ApplyExpensesDetailBean;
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

/**
 * Reuses the reimbursement entry layout, hiding its editing controls so the same views display an
 * existing claim instead of collecting a new one.
 */
public class ApplyExpensesDetailActivity extends FragmentActivity {
    private LinearLayout ll_details, contain, ll_loding,ll_agree;
    private Spinner sp_repair_campus, sp_repair_department;
    private TextView tv_repair_campus, tv_repair_department, tv_money_sum;
    private Button bt_submit, bt_disagree;
    private ImageView iv_one, iv_two, iv_zero, iv_isAgree;
    private Animation mBigAnimation;
    /**
     * Intent extra defaulting to false; when true, a pending claim in approver mode gets no advice
     * box or agree/disagree buttons.
     */
    private boolean isApproved;
    private EditText et_advice;
    private ListView lv_opinion;
    /**
     * Intent extra defaulting to 0; the value 2 selects approver mode, and every other value
     * selects applicant mode.
     */
    private int type;
    /**
     * Null until a fetch callback parses a response with non-null data; setExpensesDetail,
     * setApproverList, setAdviceList and imageBrower all read it.
     */
    private ApplyExpensesDetailBean applyExpensesDetailBean;
    /**
     * Sent as paidApplyId to the applicant fetch and recall endpoints, and as hid to the approval
     * fetch and lcsp endpoints.
     */
    private String paidApplyId;
    private final int PICTURE = 11, CAMERA = 12;
    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (R.id.ll_return == id) {
                finish();
            } else if (R.id.bt_submit == id) {
                // bt_submit has two roles: in approver mode it sends an approval, and otherwise it
                // is the recall button that setExpensesDetail relabels for a pending claim.
                if (2 == type) {
                    lcsp(true);
                } else {
                    recall();
                }
            } else if (R.id.bt_disagree == id) {
                // bt_disagree only gets this listener in the pending approver branch of
                // setExpensesDetail.
                lcsp(false);
            } else if (R.id.iv_zero == id) {
                // The index is the starting page in the viewer and matches the picture's place in
                // the pic list, because iv_zero shows picture 0, iv_one picture 1 and iv_two
                // picture 2.
                imageBrower(0);
            } else if (R.id.iv_one == id) {
                imageBrower(1);
            } else if (R.id.iv_two == id) {
                imageBrower(2);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursement);
        init();
    }

    private void init() {
        paidApplyId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        isApproved = getIntent().getBooleanExtra("isApproved", false);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("报销单");
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        contain = (LinearLayout) findViewById(R.id.newleave_contain);
        sp_repair_campus = (Spinner) findViewById(R.id.sp_repair_campus);
        sp_repair_department = (Spinner) findViewById(R.id.sp_repair_department);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_zero = (ImageView) findViewById(R.id.iv_zero);
        ll_loding = (LinearLayout) findViewById(R.id.ll_loding);
        tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
        ll_agree= (LinearLayout) findViewById(R.id.ll_agree);
        bt_submit.setOnClickListener(onClickListener);
        iv_one.setOnClickListener(onClickListener);
        iv_two.setOnClickListener(onClickListener);
        iv_zero.setOnClickListener(onClickListener);
        // Must run before either fetch so the text views, lv_opinion and iv_isAgree are bound and
        // ll_details is empty when the callback fills them.
        initExpensesDetail();
        if (2 == type) {
            getApprovalDetail();
        } else {
            getExpensesDetail();
        }
    }

    private void initExpensesDetail() {
        // Hides the controls used for adding rows and pictures, and the campus and department
        // spinners are swapped for plain text views below.
        findViewById(R.id.ll_add_detail).setVisibility(View.GONE);
        findViewById(R.id.tv_add_pic).setVisibility(View.INVISIBLE);
        sp_repair_campus.setVisibility(View.GONE);
        sp_repair_department.setVisibility(View.GONE);
        findViewById(R.id.leave_deleteTv).setVisibility(View.GONE);
        tv_repair_campus = (TextView) findViewById(R.id.tv_repair_campus);
        tv_repair_department = (TextView) findViewById(R.id.tv_repair_department);
        lv_opinion = (ListView) findViewById(R.id.lv_opinion);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);
        tv_repair_campus.setVisibility(View.VISIBLE);
        tv_repair_department.setVisibility(View.VISIBLE);
        ll_agree.setVisibility(View.GONE);
        // addDetail inserts each row at its own index, so the container has to start empty for
        // index i to be valid.
        ll_details.removeAllViews();
    }

    private void addDetail(int position, ApplyExpensesDetailBean.DetailBean.ExpensesDetailBean expensesDetailBean) {
        // Inflates without attaching to ll_details, then takes the child with id root as the row
        // that gets added.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_reimbursement_details, ll_details, false).findViewById(R.id.root);
        TextView tv_item_title = (TextView) root.findViewById(R.id.tv_item_title);
        TextView tv_item_delete = (TextView) root.findViewById(R.id.tv_item_delete);
        EditText et_money = (EditText) root.findViewById(R.id.et_money);
        EditText et_type = (EditText) root.findViewById(R.id.et_type);
        EditText et_detail = (EditText) root.findViewById(R.id.et_detail);
        // The detail rows are read-only, so all three fields are disabled.
        et_money.setEnabled(false);
        et_type.setEnabled(false);
        et_detail.setEnabled(false);
        // Row titles count from 1, so position 0 is shown as "(1)".
        tv_item_title.setText("报销明细 (" + (position + 1) + ")");
        tv_item_delete.setVisibility(View.GONE);
        et_money.setText(expensesDetailBean.getPaidApplyMoney());
        et_type.setText(expensesDetailBean.getPaidApplyStyle());
        String detail = expensesDetailBean.getPaidApplyDetail();
        // Only details longer than 100 characters are cut. A 150-character detail becomes its
        // first 99 characters plus "...", 102 in all, while a 100-character detail is kept whole.
        if (100 < detail.length()) {
            detail = detail.substring(0, 99) + "...";
        }
        et_detail.setText(detail);
        // Inserts at the given index; setExpensesDetail calls this in list order 0, 1, 2 and so
        // on.
        ll_details.addView(root, position);
    }

    private void getExpensesDetail() {
        // The callback hides the spinner first. A response that fails to parse or has null data
        // shows a parse-error toast and leaves the form unfilled.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                applyExpensesDetailBean = GsonUtils.jsonToBean(result, ApplyExpensesDetailBean.class);
                if (null != applyExpensesDetailBean && null != applyExpensesDetailBean.getData()) {
                    setExpensesDetail();
                } else {
                    Toast.makeText(ApplyExpensesDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        // Token from shared preferences, sent as an empty string when none is saved.
        data.put("token", SPManager.getString("token", ""));
        data.put("paidApplyId", paidApplyId);
        String url = "https://api.example/zhyun_app/app/getPaidApply.html";
        // An exception thrown while starting the request hides the spinner again and asks the user
        // to retry. The response itself is handled in the callback.
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    private void getApprovalDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                applyExpensesDetailBean = GsonUtils.jsonToBean(result, ApplyExpensesDetailBean.class);
                if (null != applyExpensesDetailBean && null != applyExpensesDetailBean.getData()) {
                    setExpensesDetail();
                } else {
                    Toast.makeText(ApplyExpensesDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        // The approval endpoint identifies the claim by hid plus applyType "3", the same pair lcsp
        // sends.
        data.put("hid", paidApplyId);
        data.put("applyType", "3");
        String url = "https://api.example/zhyun_app/app/showlcspjm.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    private void setExpensesDetail() {
        tv_repair_campus.setText(applyExpensesDetailBean.getData().getCampusName());
        tv_repair_department.setText(applyExpensesDetailBean.getData().getDepName());
        tv_money_sum.setText("报销费用总计（元）：" + applyExpensesDetailBean.getData().getPaidApplySumMoney());
        List<ApplyExpensesDetailBean.DetailBean.ExpensesDetailBean> expensesDetailBeanList = applyExpensesDetailBean.getData().getPaidApplyDetailList();
        if (null != expensesDetailBeanList) {
            // Adds one read-only row per detail entry, keeping the server's order.
            if (0 < expensesDetailBeanList.size()) {
                for (int i = 0; i < expensesDetailBeanList.size(); i++) {
                    addDetail(i, expensesDetailBeanList.get(i));
                }
            }
        }
        List<String> picList = applyExpensesDetailBean.getData().getPic();
        // The photo block is shown only when at least one picture key is present, and hidden for a
        // null or empty list.
        if (null != picList && 0 < picList.size()) {
            findViewById(R.id.ll_add_photo).setVisibility(View.VISIBLE);
            // The picture count decides which image views load and which are hidden. For example,
            // 2 pictures load iv_zero and iv_one and hide iv_two; counts 1 to 3 have cases.
            switch (picList.size()) {
                case 1:
                    // Picture entries are keys that get the image host prefix to form full URLs,
                    // and imageBrower uses the same prefix.
                    ImgLoadUtil.load(this, "http://oss.example/" + picList.get(0), iv_zero);
                    iv_one.setVisibility(View.GONE);
                    iv_two.setVisibility(View.GONE);
                    break;
                case 2:
                    ImgLoadUtil.load(this, "http://oss.example/" + picList.get(0), iv_zero);
                    ImgLoadUtil.load(this, "http://oss.example/" + picList.get(1), iv_one);
                    iv_two.setVisibility(View.GONE);
                    break;
                case 3:
                    ImgLoadUtil.load(this, "http://oss.example/" + picList.get(0), iv_zero);
                    ImgLoadUtil.load(this, "http://oss.example/" + picList.get(1), iv_one);
                    ImgLoadUtil.load(this, "http://oss.example/" + picList.get(2), iv_two);
                    break;
            }
        } else {
            findViewById(R.id.ll_add_photo).setVisibility(View.GONE);
        }
        // State codes are compared as strings, and a value other than "0", "1" or "2" matches no
        // case and changes no controls.
        String state = applyExpensesDetailBean.getData().getPaidApplyState();
        if (2 == type) {
            // In approver mode the opinion list is set up whatever the state is.
            setAdviceList();
            switch (state) {
                case "0"://审批中
                    // The advice box, disagree button and "agree" label appear only while the
                    // claim is pending and the intent did not mark it as already approved.
                    if (!isApproved) {
                        ll_agree.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_advice).setVisibility(View.VISIBLE);
                        // This is the only place et_advice is assigned, and lcsp reads it when
                        // building the approval request.
                        et_advice = (EditText) findViewById(R.id.et_advice);
                        bt_disagree= (Button) findViewById(R.id.bt_disagree);
                        bt_disagree.setOnClickListener(onClickListener);
                        et_advice.setVisibility(View.VISIBLE);
                        bt_disagree.setVisibility(View.VISIBLE);
                        bt_submit.setText("同意");
                    }
                    break;
                case "1"://通过
                    ll_agree.setVisibility(View.GONE);
                    // A finished claim gets the result stamp instead of action buttons.
                    setAgreeAnimation(true);
                    break;
                case "2"://不通过
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break;
            }
        } else {
            switch (state) {
                case "0"://审批中
                    // For the applicant's own pending claim, this shows the approver strip and
                    // turns bt_submit into a red-on-white recall button.
                    setApproverList();
                    ll_agree.setVisibility(View.VISIBLE);
                    bt_submit.setText("撤销");
                    bt_submit.setTextColor(ContextCompat.getColor(this, R.color.red_2));
                    bt_submit.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case "1"://通过
                    setAdviceList();
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    break;
                case "2"://不通过
                    setAdviceList();
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break;
            }
        }
    }

    /*审批人列表*/
    private void setApproverList() {
        // Each approver is inserted at index 0 of contain, so the strip ends up in reverse list
        // order: A, B, C is shown as C, B, A.
        if (null != applyExpensesDetailBean.getData().getApplicantList()) {
            for (ApproverListBean approverListBean : applyExpensesDetailBean.getData().getApplicantList()) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher, contain, false);
                ImageView iv = (ImageView) item.findViewById(R.id.civ);
                TextView name = (TextView) item.findViewById(R.id.name);
                ImgLoadUtil.load(this, approverListBean.getHead(), iv);
                name.setText(approverListBean.getName());
                contain.addView(item, 0);
            }
        }
    }

    /*审批人意见列表*/
    private void setAdviceList() {
        // A null or empty applicant list, or "0" on its first entry, hides the opinion block;
        // anything else swaps the approver strip for the opinion list.
        if (null == applyExpensesDetailBean.getData().getApplicantList()
                || applyExpensesDetailBean.getData().getApplicantList().isEmpty()
                || "0".equals(applyExpensesDetailBean.getData().getApplicantList().get(0).getIsAgree())) {
            findViewById(R.id.leave_boom).setVisibility(View.GONE);
        } else {
            // Replaces the horizontal approver strip with the opinion list, built from the same
            // applicant list.
            findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
            lv_opinion.setVisibility(View.VISIBLE);
            ApprovaOpinionAdapter approvaOpinionAdapter = new ApprovaOpinionAdapter(this, applyExpensesDetailBean.getData().getApplicantList());
            lv_opinion.setAdapter(approvaOpinionAdapter);
        }
    }

    /*图片查看器*/
    private void imageBrower(int position) {
        // Builds full URLs for every picture key, so the viewer can page through all pictures from
        // the clicked index.
        ArrayList<String> urls = new ArrayList<>();
        for (String s : applyExpensesDetailBean.getData().getPic()) {
            urls.add("http://oss.example/" + s);
        }
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // ImagePagerActivity receives the URL list and the starting index under these two keys.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /*撤销*/
    private void recall() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                ReturnBean rb = GsonUtils.jsonToBean(result, ReturnBean.class);
                // Recall counts as successful only when the parsed response has data whose result
                // is the string "1". On success a toast is shown and the screen closes.
                if (null == rb || null == rb.getData() || !("1".equals(rb.getData().getResult()))) {
                    Toast.makeText(ApplyExpensesDetailActivity.this, "撤销失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyExpensesDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        // Recall sends the same token and paidApplyId pair as the applicant fetch.
        data.put("paidApplyId", paidApplyId);
        String url = "https://api.example/zhyun_app/app/deletePaidApply.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*审批*/
    private void lcsp(final boolean isAgree) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                // Approval counts as successful only when the parsed response's numeric result is
                // 1. On success the screen closes.
                if (null == bj || !(1 == bj.getResult())) {
                    Toast.makeText(ApplyExpensesDetailActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyExpensesDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", paidApplyId);
        data.put("applyType", "3");
        // Agree is sent as "1" and disagree as "2", the same codes the state switch in
        // setExpensesDetail labels as passed and not passed.
        if (isAgree) {
            data.put("isAgree", "1");
        } else {
            data.put("isAgree", "2");
        }
        // The advice text is sent as typed, so it can be empty.
        data.put("advice", et_advice.getText().toString());
        String url = "https://api.example/zhyun_app/app/lcsp.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*根据同意或不同意显示动画*/
    private void setAgreeAnimation(boolean isAgree) {
        iv_isAgree.setVisibility(View.VISIBLE);
        // The scale animation is loaded again on each call and kept in mBigAnimation.
        mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big);
        // The selected flag carries the outcome to the stamp image: true for an approved claim and
        // false for a rejected one.
        if (isAgree) {
            iv_isAgree.setSelected(true);
        } else {
            iv_isAgree.setSelected(false);
        }
        iv_isAgree.startAnimation(mBigAnimation);
    }

}
