/*
 * Shows one print application in two modes chosen by the "type" extra: type 2 is the approver
 * view, and any other value is the applicant's own view. init reads the extras and binds the
 * views. It then calls getApprovalDetail or getApplyDetail, and each of them fills printDetailBean
 * and calls setApplyDetail. setApplyDetail sets which buttons, the opinion box and the result
 * stamp appear, based on the mode and the record's status. The submit button then either sends an
 * approval decision through lcsp or withdraws the application through recall. Both end the
 * activity on success.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.ApplyPrintApprovalBean;
import cn.ixsario.zhxy.bean.ApplyPrintDetailBean;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplyPrintDetailActivity extends BaseActivity {

    private TextView tv_campus;
    private EditText et_print_class;
    private EditText et_print_number;
    private EditText et_paper_number;
    private EditText et_print_use;
    private Button bt_submit;
    private Button bt_disagree;
    private ImageView iv_isAgree;
    private EditText et_advice;

    /**
     * Application id taken from the "id" extra; it is sent as "applyId" to the detail and recall
     * endpoints and as "hid" to the approval endpoints.
     */
    private String purchaseApplyId;
    private boolean isApproved;
    /**
     * Mode switch read once in init; the value 2 is tested in init, setApplyDetail and the click
     * listener, so all three must agree on it.
     */
    private int type;
    /**
     * Approver's earlier opinion, filled only by getApprovalDetail and shown only when the status
     * is 1 or 2.
     */
    private String advice;

    /**
     * Shared result of both detail loaders; setApplyDetail reads it without a null check, so it
     * must only run after a loader has assigned it.
     */
    private ApplyPrintDetailBean.PrintDetailBean printDetailBean;
    private LinearLayout ll_agree;
    private Animation mBigAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_print);
        init();
    }

    private void init() {
        purchaseApplyId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        isApproved = getIntent().getBooleanExtra("isApproved", false);
        ((TextView) findViewById(R.id.tv_title)).setText("打印");
        findView(R.id.ll_return).setOnClickListener(onClickListener);
        tv_campus = (TextView) findView(R.id.tv_campus);
        et_print_class = (EditText) findView(R.id.et_print_class);
        et_print_number = (EditText) findView(R.id.et_print_number);
        et_paper_number = (EditText) findView(R.id.et_paper_number);
        et_print_use = (EditText) findView(R.id.et_print_use);
        bt_submit = (Button) findView(R.id.bt_submit);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        bt_submit.setOnClickListener(onClickListener);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);
        // The layout is shared with ApplyPrintFormActivity, so the read-only campus text is shown
        // here and the campus spinner used for new applications is hidden.
        tv_campus.setVisibility(View.VISIBLE);
        findView(R.id.sp_campus).setVisibility(View.GONE);

        if (2 == type) {
            getApprovalDetail();
        } else {
            getApplyDetail();
        }
    }

    //申领详情
    private void getApplyDetail() {
        // Loads the applicant's view of the record; a response with no body or no data shows a
        // parse-error toast and leaves the form empty.
        GsonRequest<ApplyPrintDetailBean> gsonRequest = new GsonRequest<ApplyPrintDetailBean>("https://app.school-platform.example/zhyun_app/app/print/printApplyDetail.html"
                , 1, ApplyPrintDetailBean.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("applyId", purchaseApplyId);
        addRequest(1, gsonRequest, new HttpListener<ApplyPrintDetailBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<ApplyPrintDetailBean> response) {
                if (response.get() != null && response.get().getData() != null) {
                    printDetailBean = response.get().getData();
                    setApplyDetail();
                } else {
                    showToast("数据解析错误");
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<ApplyPrintDetailBean> response) {
                showToast("服务器异常");
            }
        }, true, true);
    }

    //审批详情
    private void getApprovalDetail() {
        // The approval endpoint wraps the print record inside getPrintdata and returns the opinion
        // beside it, so both are taken from the same response; applyType "8" is also sent by lcsp.
        GsonRequest<ApplyPrintApprovalBean> gsonRequest = new GsonRequest<ApplyPrintApprovalBean>("https://app.school-platform.example/zhyun_app/app/showlcspjm.html"
                , 1, ApplyPrintApprovalBean.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("hid", purchaseApplyId);
        gsonRequest.add("applyType", "8");
        addRequest(2, gsonRequest, new HttpListener<ApplyPrintApprovalBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<ApplyPrintApprovalBean> response) {
                if (response.get() != null && response.get().getData() != null) {
                    printDetailBean = response.get().getData().getPrintdata();
                    advice = response.get().getData().getAdvice();
                    setApplyDetail();
                } else {
                    showToast("数据解析错误");
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<ApplyPrintApprovalBean> response) {
                showToast("服务器异常");
            }
        }, true, true);
    }

    /**
     * Copies and paper count are ints in the bean and are turned into text for the EditTexts. For
     * example, copies 30 shows as "30".
     */
    private void setApplyDetail() {
        tv_campus.setText(printDetailBean.getCampusName());
        et_print_class.setText(printDetailBean.getClassName());
        et_print_number.setText(Integer.toString(printDetailBean.getCopies()));
        et_paper_number.setText(Integer.toString(printDetailBean.getPaperNumber()));
        et_print_use.setText(printDetailBean.getPurpose());

        // et_advice is looked up only here, in approver mode, so lcsp depends on this branch
        // having run first.
        if (2 == type) {
            findView(R.id.ll_opinion).setVisibility(View.VISIBLE);
            et_advice = (EditText) findViewById(R.id.et_advice);
            // Status 1 shows the stamp as selected and status 2 as unselected; both lock the
            // opinion box and hide the action row, so a decided record cannot be resubmitted.
            switch (printDetailBean.getStatus()) {
                case 0:
                    // The action row is shown only when the intent says the current user has not
                    // yet acted on this record; the disagree button is also wired only here.
                    if (!isApproved) {
                        ll_agree.setVisibility(View.VISIBLE);

                        bt_disagree = (Button) findViewById(R.id.bt_disagree);
                        bt_disagree.setOnClickListener(onClickListener);

                        et_advice.setVisibility(View.VISIBLE);
                        bt_disagree.setVisibility(View.VISIBLE);
                        // In approver mode the shared submit button becomes "agree", and its click
                        // is sent to lcsp(true) by the listener.
                        bt_submit.setText("同意");
                    }
                    break;
                case 1:
                    et_advice.setText(advice);
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    et_advice.setEnabled(false);
                    break;
                case 2:
                    et_advice.setText(advice);
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    et_advice.setEnabled(false);
                    break;
            }
        } else {
            // In applicant mode no opinion box is shown; status 0 turns the submit button into a
            // red-on-white withdraw button, and 1 or 2 show only the stamp.
            switch (printDetailBean.getStatus()) {
                case 0:
                    ll_agree.setVisibility(View.VISIBLE);
                    bt_submit.setText("撤销");
                    bt_submit.setTextColor(ContextCompat.getColor(this, R.color.red_2));
                    bt_submit.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case 1:
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    break;
                case 2:
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break;
            }
        }
    }

    //撤销申请
    private void recall() {
        // Withdraws the application by id; success here means result 200, and it then closes the
        // screen.
        GsonRequest<BaseBean> gsonRequest = new GsonRequest<BaseBean>("https://app.school-platform.example/zhyun_app/app/print/deleteApply.html"
                , 1, BaseBean.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("applyId", purchaseApplyId);
        addRequest(2, gsonRequest, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<BaseBean> response) {
                if (response.get() != null && 200 == response.get().getResult()) {
                    showToast("撤销成功");
                    finish();
                } else {
                    showToast("数据解析错误");
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<BaseBean> response) {
                showToast("服务器异常");
            }
        }, true, true);
    }

    /**
     * 流程审批
     *
     * @param isAgree 是否同意
     */
    private void lcsp(boolean isAgree) {
        // Sends the approver's decision; the callback treats only result 1 as success, unlike the
        // 200 checked by the GsonRequest calls.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                if (bj != null && 1 == bj.getResult()) {
                    Toast.makeText(ApplyPrintDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ApplyPrintDetailActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", purchaseApplyId);
        data.put("applyType", "8");
        // The decision is sent as "1" for agree and "2" for disagree, matching the status values
        // that setApplyDetail turns into the two stamp states.
        if (isAgree) {
            data.put("isAgree", "1");
        } else {
            data.put("isAgree", "2");
        }
        // An empty opinion is sent as an empty string; no length or content check is made before
        // posting.
        data.put("advice", et_advice.getText().toString());

        String url = "https://app.school-platform.example/zhyun_app/app/lcsp.html";
        // If postRequest throws, the error is logged, a connection-failed toast is shown, and the
        // activity stays open.
        try {
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 同意或不同意动画
     *
     * @param isAgree 是否同意
     */
    private void setAgreeAnimation(boolean isAgree) {
        // A fresh scale animation is loaded on each call, so the stamp plays it again every time
        // the detail is rendered.
        iv_isAgree.setVisibility(View.VISIBLE);
        mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big);
        if (isAgree) {
            // The selected flag is the only thing that tells the two outcomes apart on the stamp
            // image.
            iv_isAgree.setSelected(true);
        } else {
            iv_isAgree.setSelected(false);
        }
        iv_isAgree.startAnimation(mBigAnimation);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.bt_submit:
                    // The same button means "agree" for approvers and "withdraw" for applicants,
                    // so the type check must stay in step with the button text set in
                    // setApplyDetail.
                    if (2 == type) {
                        lcsp(true);
                    } else {
                        recall();
                    }
                    break;
                case R.id.bt_disagree:
                    lcsp(false);
                    break;
            }
        }
    };
}
