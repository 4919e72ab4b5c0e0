/*
 * Shows one car-use request read-only and, depending on the launch extras, offers approve and
 * reject buttons, a withdraw button or a result stamp. init reads id, type and isApproved from the
 * Intent, inflates and disables the detail form, then fetches the record. When type is 2 it uses
 * the approval endpoint; otherwise it uses the applicant's own record. Both fetches parse into
 * applyCarDetailBean and call setCarDetail, which fills the fields, loads up to three photos and
 * picks the controls from the record's state. The button handlers and photo viewer then read that
 * bean and carApplyId.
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
import cn.ixsario.zhxy.bean.ApplyCarDetailBean;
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

public class ApplyCarDetailActivity extends FragmentActivity {

    private Spinner sp_repair_campus;
    private Spinner sp_repair_department;
    private EditText et_advice;
    private Button bt_submit;
    private Button bt_disagree;
    private LinearLayout ll_loding;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_zero;
    /**
     * Null until a fetch callback parses a response. setCarDetail is reached only when it and its
     * getData() are non-null.
     */
    private ApplyCarDetailBean applyCarDetailBean;
    private LinearLayout ll_agree;
    private TextView tv_money_sum;
    private ListView lv_opinion;
    private ImageView iv_isAgree;
    private Animation mBigAnimation;
    private LinearLayout ll_details;
    private TextView tv_origin_time;
    private TextView tv_return_time;
    private EditText et_car_reason;
    private EditText et_origin_location;
    private EditText et_return_location;
    private EditText et_car_type;
    private EditText et_car_number;
    private EditText et_car_ask;
    private EditText et_car_remarks;
    /**
     * Only the value 2 selects approver mode; any other value, including the default 0 when the
     * extra is absent, selects applicant mode.
     */
    private int type;
    /**
     * Read only in approver mode with state "0"; true keeps the approve and reject bar hidden.
     */
    private boolean isApproved;
    private LinearLayout contain;
    private TextView tv_repair_campus;
    private TextView tv_repair_department;
    /**
     * The record id; it is sent as carApplyId to the read and delete endpoints and as hid to the
     * approval endpoints.
     */
    private String carApplyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursement);
        init();
    }

    private void init() {

        // All three extras are read once here and drive every later branch in this screen.
        carApplyId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        isApproved = getIntent().getBooleanExtra("isApproved", false);


        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("用车申请");
        findViewById(R.id.ll_add_detail).setOnClickListener(onClickListener);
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
        tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        lv_opinion = (ListView) findViewById(R.id.lv_opinion);
        bt_submit.setOnClickListener(onClickListener);
        iv_one.setOnClickListener(onClickListener);
        iv_two.setOnClickListener(onClickListener);
        iv_zero.setOnClickListener(onClickListener);
        // Hidden because nothing in this screen fills the total.
        tv_money_sum.setVisibility(View.GONE);

        // addDetail must run before initCarDetail, because initCarDetail disables the EditTexts
        // that addDetail assigns. In the reverse order those fields would still be null.
        addDetail();
        initCarDetail();

        // Chooses the endpoint by mode; both responses land in setCarDetail.
        if (2 == type) {
            getApprovalDetail();
        } else {
            getCarDetail();
        }
    }

    /**
     * removeAllViews first means a repeated call replaces the form instead of stacking copies. The
     * inflate uses ll_details only for layout params and does not attach; the form is inserted
     * explicitly at index 0.
     */
    private void addDetail() {
        ll_details.removeAllViews();
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_apply_car, ll_details, false).findViewById(R.id.root);
        tv_origin_time = (TextView) root.findViewById(R.id.tv_origin_time);
        tv_return_time = (TextView) root.findViewById(R.id.tv_return_time);
        et_car_reason = (EditText) root.findViewById(R.id.et_car_reason);
        et_origin_location = (EditText) root.findViewById(R.id.et_origin_location);
        et_return_location = (EditText) root.findViewById(R.id.et_return_location);
        et_car_type = (EditText) root.findViewById(R.id.et_car_type);
        et_car_number = (EditText) root.findViewById(R.id.et_car_number);
        et_car_ask = (EditText) root.findViewById(R.id.et_car_ask);
        et_car_remarks = (EditText) root.findViewById(R.id.et_car_remarks);
        ll_details.addView(root, 0);
    }

    /**
     * Turns the shared form into a read-only view. It disables every input, swaps the spinners for
     * plain text views and hides the add-photo and delete controls. ll_agree starts hidden here;
     * setCarDetail shows it only for the states that need buttons.
     */
    private void initCarDetail() {

        et_car_reason.setEnabled(false);
        et_origin_location.setEnabled(false);
        et_return_location.setEnabled(false);
        et_car_type.setEnabled(false);
        et_car_number.setEnabled(false);
        et_car_ask.setEnabled(false);
        et_car_remarks.setEnabled(false);

        sp_repair_campus.setVisibility(View.GONE);
        sp_repair_department.setVisibility(View.GONE);
        findViewById(R.id.tv_add_pic).setVisibility(View.INVISIBLE);
        findViewById(R.id.leave_deleteTv).setVisibility(View.GONE);

        tv_repair_campus = (TextView) findViewById(R.id.tv_repair_campus);
        tv_repair_department = (TextView) findViewById(R.id.tv_repair_department);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);

        tv_repair_campus.setVisibility(View.VISIBLE);
        tv_repair_department.setVisibility(View.VISIBLE);
        ll_agree.setVisibility(View.GONE);
    }

    private void getCarDetail() {

        // Hides the loading view first, then parses. A null bean or null data shows the
        // parse-error toast instead of filling the form.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                applyCarDetailBean = GsonUtils.jsonToBean(result, ApplyCarDetailBean.class);
                if (applyCarDetailBean != null && applyCarDetailBean.getData() != null) {
                    setCarDetail();
                } else {
                    Toast.makeText(ApplyCarDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        // The token comes from shared preferences and defaults to an empty string. It is sent
        // either way, so the server decides on a missing login.
        data.put("token", SPManager.getString("token", ""));
        data.put("carApplyId", carApplyId);
        String url = "https://app.schoolcloud.example/zhyun_app/app/getCarApply.html";
        try {
            // The loading view is shown just before posting and hidden either in the callback or
            // in the catch when the request cannot be sent.
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }


    }

    /**
     * Same flow as getCarDetail, but it asks the approval endpoint for the record by hid with
     * applyType "1". The response is parsed into the same bean.
     */
    private void getApprovalDetail() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                applyCarDetailBean = GsonUtils.jsonToBean(result, ApplyCarDetailBean.class);
                if (applyCarDetailBean != null && applyCarDetailBean.getData() != null) {
                    setCarDetail();
                } else {
                    Toast.makeText(ApplyCarDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", carApplyId);
        data.put("applyType", "1");
        String url = "https://app.schoolcloud.example/zhyun_app/app/showlcspjm.html";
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
     * Callers guarantee getData() is non-null; the record's state may still be null and is
     * switched on below.
     */
    private void setCarDetail() {
        //设置校区和科室
        tv_repair_campus.setText(applyCarDetailBean.getData().getCampusName());
        tv_repair_department.setText(applyCarDetailBean.getData().getDepName());
        et_car_reason.setText(applyCarDetailBean.getData().getCarApplyReason());
        et_origin_location.setText(applyCarDetailBean.getData().getCarApplyStartPlace());
        et_return_location.setText(applyCarDetailBean.getData().getCarApplyEndPlace());
        tv_origin_time.setText(applyCarDetailBean.getData().getCarApplyStartDate());
        tv_return_time.setText(applyCarDetailBean.getData().getCarApplyEndDate());
        et_car_type.setText(applyCarDetailBean.getData().getCarApplyStyle());
        et_car_number.setText(applyCarDetailBean.getData().getCarApplyNumber());
        et_car_ask.setText(applyCarDetailBean.getData().getCarApplyRequest());
        et_car_remarks.setText(applyCarDetailBean.getData().getCarApplyNode());

        //添加提交的照片
        List<String> picList = applyCarDetailBean.getData().getPic();
        // Each stored path is prefixed with the image host and loaded by list index into iv_zero,
        // iv_one and iv_two. For example, two pictures load into iv_zero and iv_one and hide
        // iv_two. An empty or null list hides the whole photo row.
        if (picList != null && picList.size() > 0) {
            findViewById(R.id.ll_add_photo).setVisibility(View.VISIBLE);
            switch (picList.size()) {
                case 3:
                    ImgLoadUtil.load(ApplyCarDetailActivity.this, "http://oss.schoolcloud.example/" + picList.get(0), iv_zero);
                    ImgLoadUtil.load(ApplyCarDetailActivity.this, "http://oss.schoolcloud.example/" + picList.get(1), iv_one);
                    ImgLoadUtil.load(ApplyCarDetailActivity.this, "http://oss.schoolcloud.example/" + picList.get(2), iv_two);
                    break;
                case 2:
                    ImgLoadUtil.load(ApplyCarDetailActivity.this, "http://oss.schoolcloud.example/" + picList.get(0), iv_zero);
                    ImgLoadUtil.load(ApplyCarDetailActivity.this, "http://oss.schoolcloud.example/" + picList.get(1), iv_one);
                    iv_two.setVisibility(View.GONE);
                    break;
                case 1:
                    ImgLoadUtil.load(ApplyCarDetailActivity.this, "http://oss.schoolcloud.example/" + picList.get(0), iv_zero);
                    iv_one.setVisibility(View.GONE);
                    iv_two.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            findViewById(R.id.ll_add_photo).setVisibility(View.GONE);
        }


        //判断状态设置审批建议和同意否决按钮
        String state = applyCarDetailBean.getData().getCarApplyState();
        // Approver mode always shows the opinion list. For state "0" it offers the approve and
        // reject bar unless isApproved is set, and "1" or "2" play the stamp with true or false.
        // Applicant mode turns state "0" into a withdraw button over the approver strip; "1" and
        // "2" show opinions and the stamp. Any other state leaves ll_agree hidden from
        // initCarDetail.
        if (2 == type) {
            setAdviceList();
            switch (state) {
                case "0":
                    if (!isApproved) {
                        ll_agree.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_advice).setVisibility(View.VISIBLE);
                        // et_advice and bt_disagree are bound only in this branch. It is also the
                        // only approver-mode branch that shows ll_agree, which holds the buttons
                        // that call lcsp.
                        et_advice = (EditText) findViewById(R.id.et_advice);
                        bt_disagree = (Button) findViewById(R.id.bt_disagree);
                        bt_disagree.setOnClickListener(onClickListener);
                        et_advice.setVisibility(View.VISIBLE);
                        bt_disagree.setVisibility(View.VISIBLE);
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
                default:
                    break;
            }
        } else {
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
                default:
                    break;
            }
        }


    }

    /**
     * 设置审批人列表
     */
    private void setApproverList() {
        // A null list adds nothing. Each approver is inserted at index 0, so the strip shows them
        // in reverse: a list of A, B, C appears as C, B, A.
        if (applyCarDetailBean.getData().getApplicantList() != null) {
            for (ApproverListBean approverListBean : applyCarDetailBean.getData().getApplicantList()) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher, contain, false);
                ImageView iv = (ImageView) item.findViewById(R.id.civ);
                TextView name = (TextView) item.findViewById(R.id.name);
                ImgLoadUtil.load(this, approverListBean.getHead(), iv);
                name.setText(approverListBean.getName());
                contain.addView(item, 0);
            }
        }

    }

    /**
     * A null or empty getApplicantList(), or an isAgree of "0" on its first entry, hides the
     * opinion section; otherwise the approver strip is swapped for the opinion list.
     */
    private void setAdviceList() {
        if (null == applyCarDetailBean.getData().getApplicantList()
                || applyCarDetailBean.getData().getApplicantList().isEmpty()
                || "0".equals(applyCarDetailBean.getData().getApplicantList().get(0).getIsAgree())) {
            findViewById(R.id.leave_boom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
            lv_opinion.setVisibility(View.VISIBLE);
            ApprovaOpinionAdapter approvaOpinionAdapter = new ApprovaOpinionAdapter(this, applyCarDetailBean.getData().getApplicantList());
            lv_opinion.setAdapter(approvaOpinionAdapter);
        }
    }


    /**
     * Routes clicks by view id. bt_submit has two roles: in approver mode (type 2) it sends an
     * approval through lcsp(true), and otherwise it withdraws the request through recall.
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
            } else if (R.id.iv_one == id) {
                imageBrower(1);
            } else if (R.id.iv_two == id) {
                imageBrower(2);
            }
        }
    };

    /**
     * Passes every photo's full URL plus the tapped index, so the pager opens on that photo with
     * the others a swipe away. Positions 0, 1 and 2 match iv_zero, iv_one and iv_two, which
     * setCarDetail loaded from the same indexes.
     */
    private void imageBrower(int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (String s : applyCarDetailBean.getData().getPic()) {
            urls.add("http://oss.schoolcloud.example/" + s);
        }
        Intent intent = new Intent(ApplyCarDetailActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Posts the record id to the delete endpoint. Only a response whose data.result equals "1"
     * counts as success and closes the screen; a null bean, null data or any other result shows
     * the failure toast.
     */
    private void recall() {

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                ReturnBean rb = GsonUtils.jsonToBean(result, ReturnBean.class);

                if (rb != null && rb.getData() != null && "1".equals(rb.getData().getResult())) {
                    Toast.makeText(ApplyCarDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                    ApplyCarDetailActivity.this.finish();
                } else {
                    Toast.makeText(ApplyCarDetailActivity.this, "撤销失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("carApplyId", carApplyId);
        String url = "https://app.schoolcloud.example/zhyun_app/app/deleteCarApply.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Sends the decision on this record with applyType "1", the isAgree code and the advice text.
     * Success requires BaseJson.getResult() to equal the integer 1, which then closes the screen.
     */
    private void lcsp(boolean isAgree) {

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                if (bj != null && 1 == bj.getResult()) {
                    Toast.makeText(ApplyCarDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    ApplyCarDetailActivity.this.finish();
                } else {
                    Toast.makeText(ApplyCarDetailActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", carApplyId);
        data.put("applyType", "1");
        // Approval is coded as "1" and rejection as "2".
        if (isAgree) {
            data.put("isAgree", "1");
        } else {
            data.put("isAgree", "2");
        }
        // et_advice is bound in setCarDetail's approver state "0" branch, the same branch that
        // shows the buttons leading here.
        data.put("advice", et_advice.getText().toString());
        String url = "https://app.schoolcloud.example/zhyun_app/app/lcsp.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the stamp view, marks it selected for true and unselected for false, then plays the
     * scale_big animation on it. The animation is loaded fresh on each call and kept in
     * mBigAnimation.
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
