/*
 * Shows one goods-claim record as read-only. Depending on how the screen was opened, the user can
 * either withdraw their own pending claim or approve or reject someone else's. init reads the
 * record id, a type flag and an isApproved flag from the Intent, then fetches either the applicant
 * view or the approver view. Both callbacks fill the shared goodsApplyBean (and, for approvers,
 * advice) and then call setApplyDetail. That method renders the fields and, from type and the
 * record's status, decides which buttons, opinion box and result badge appear. The submit button
 * is reused: with type 2 it sends an approval through lcsp, otherwise it withdraws the claim
 * through recall.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.ApplyApplyApprovalBean;
import cn.ixsario.zhxy.bean.ApplyApplyDetailBean;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplyADetailActivity extends BaseActivity {
    /**
     * Record id taken from the "id" extra; it is sent as applyId to the applicant endpoints and as
     * hid to the approval endpoints.
     */
    private String purchaseApplyId;
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves return, submit and disagree; bt_disagree only gets this listener
            // in setApplyDetail, when an approver opens a pending record.
            switch (view.getId()){
                case R.id.ll_return:
                    finish();
                    break ;
                case R.id.bt_submit:
                    // A type of 2 means an approver opened the screen, so the same button means
                    // agree; any other type, including the default 0, makes it the applicant's
                    // withdraw.
                    if (2==type){//审批
                        lcsp(true);
                    }else {//撤回
                        recall() ;
                    }
                    break ;
                case R.id.bt_disagree:
                    lcsp(false);
                    break ;
                default:break ;
            }
        }
    };
    private TextView tv_campus;
    private TextView tv_name;
    private TextView tv_specifications;
    private TextView tv_type;
    private TextView tv_way;
    private EditText et_number;
    private EditText et_use;
    private EditText et_collect;
    private Button bt_submit;
    /**
     * Record being shown; it stays null until one of the two detail requests succeeds, and
     * setApplyDetail is only called from those success callbacks.
     */
    private ApplyApplyDetailBean.GoodDetailBean goodsApplyBean;
    /**
     * Launch mode from the "type" extra, default 0; the value 2 selects the approval flow
     * everywhere in this class.
     */
    private int type;
    private Button bt_disagree;
    /**
     * From the "isApproved" extra; when true, an approver sees a pending record without the agree
     * and disagree controls.
     */
    private boolean isApproved;
    /**
     * Opinion box, looked up only in the approver branch of setApplyDetail; lcsp reads its text,
     * so it relies on that branch having run first.
     */
    private EditText et_advice;
    private RadioButton rb_true;
    private RadioButton rb_false;
    /**
     * Opinion text from the approval response, shown locked once a record has passed or been
     * rejected.
     */
    private String advice;
    private LinearLayout ll_agree;
    private ImageView iv_isAgree;
    private Animation mBigAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_apply);
        init();
    }

    private void init() {
        purchaseApplyId = getIntent().getStringExtra("id");
        type=getIntent().getIntExtra("type",0);
        isApproved = getIntent().getBooleanExtra("isApproved",false) ;
        ((TextView)findViewById(R.id.tv_title)).setText("申领");
        findView(R.id.ll_return).setOnClickListener(onClickListener);
        tv_campus = (TextView) findView(R.id.tv_campus);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_specifications = (TextView) findView(R.id.tv_specifications);
        tv_type = (TextView) findView(R.id.tv_type);
        tv_way = (TextView) findView(R.id.tv_way);
        et_number = (EditText) findView(R.id.et_number);
        et_use = (EditText) findView(R.id.et_use);
        et_collect = (EditText) findView(R.id.et_collect);
        bt_submit = (Button) findView(R.id.bt_submit);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        bt_submit.setOnClickListener(onClickListener);
        rb_true = (RadioButton) findView(R.id.rb_true);
        rb_false = (RadioButton) findView(R.id.rb_false);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);

        // The shared layout carries both a way spinner (used by the form screen) and a way text;
        // this read-only screen shows the text and hides the spinner.
        tv_way.setVisibility(View.VISIBLE);
        findView(R.id.sp_way).setVisibility(View.GONE);
        // Approvers load from the approval endpoint, which wraps the goods data together with the
        // opinion; applicants load the plain record.
        if (2==type){
            getApprovalDetail() ;
        }else {
            getApplyDetail();
        }
    }

    private void getApplyDetail(){
        GsonRequest<ApplyApplyDetailBean> gsonRequest = new GsonRequest<>("https://app.campus.example/zhyun_app/app/goods/applyDetail.html",
                1, ApplyApplyDetailBean.class);
        gsonRequest.add("token", SPManager.getString("token",""));
        gsonRequest.add("applyId",purchaseApplyId);
        // A success with a null body or null data is shown as a parse error instead of being
        // rendered, so setApplyDetail never receives a null record from here.
        addRequest(1, gsonRequest, new HttpListener<ApplyApplyDetailBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<ApplyApplyDetailBean> response) {
                if (response.get() != null && response.get().getData() != null) {
                    goodsApplyBean = response.get().getData();
                    setApplyDetail();
                } else {
                    showToast("数据解析错误");
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<ApplyApplyDetailBean> response) {
                showToast("服务器异常");
            }
        }, true, true);
    }

    //获取审批数据
    private void getApprovalDetail(){
        GsonRequest<ApplyApplyApprovalBean> gsonRequest = new GsonRequest<>("https://app.campus.example/zhyun_app/app/showlcspjm.html",
                1, ApplyApplyApprovalBean.class);
        gsonRequest.add("token", SPManager.getString("token",""));
        gsonRequest.add("hid",purchaseApplyId);
        // applyType "7" is sent here and again in lcsp, so both approval calls name the same kind
        // of record.
        gsonRequest.add("applyType","7");
        addRequest(2, gsonRequest, new HttpListener<ApplyApplyApprovalBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<ApplyApplyApprovalBean> response) {
                if (response.get() != null && response.get().getData() != null) {
                    // Only the nested goods data is kept, so setApplyDetail renders the same bean
                    // type in both modes.
                    goodsApplyBean = response.get().getData().getGooddata();
                    advice = response.get().getData().getAdvice() ;
                    setApplyDetail();
                } else {
                    showToast("数据解析错误");
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<ApplyApplyApprovalBean> response) {
                showToast("服务器异常");
            }
        }, true, true);
    }

    private void setApplyDetail(){
        tv_campus.setText(goodsApplyBean.getCampusName());
        tv_name.setText(goodsApplyBean.getGoodsName());
        tv_specifications.setText(goodsApplyBean.getUnit());
        // Any goodsType other than 1 shows as non-consumable, and any applyWay other than 1 shows
        // as lend; for example, applyWay 2 and applyWay 0 both show lend.
        if (1==goodsApplyBean.getGoodsType()){
            tv_type.setText("易耗品");
        }else {
            tv_type.setText("非易耗品");
        }
        if (1==goodsApplyBean.getApplyWay()){
            tv_way.setText("领取");
        }else {
            tv_way.setText("出借");
        }
        // number is an int, so it is converted to text before being put in the EditText.
        et_number.setText(Integer.toString(goodsApplyBean.getNumber()));
        et_use.setText(goodsApplyBean.getPurpose());
        // An isLead of 0 hides the proxy-name field and checks "no"; any other value shows the
        // stored lead name and checks "yes".
        if(goodsApplyBean.getIsLead()==0){
            et_collect.setVisibility(View.GONE);
            rb_false.setChecked(true);
        }else {
            et_collect.setVisibility(View.VISIBLE);
            rb_true.setChecked(true);
            et_collect.setText(goodsApplyBean.getLeadName());
        }
        // These widgets are shared with the submit form, so they are disabled here to keep the
        // record read-only.
        et_number.setEnabled(false);
        et_use.setEnabled(false);
        et_collect.setEnabled(false);
        rb_true.setEnabled(false);
        rb_false.setEnabled(false);
        if (2==type){//审批
            findView(R.id.ll_opinion).setVisibility(View.VISIBLE);
            et_advice  = (EditText) findViewById(R.id.et_advice);
            // Status 0 is pending, 1 passed and 2 rejected; any other status adds nothing beyond
            // the fields filled above.
            switch (goodsApplyBean.getStatus()){
                case 0: //审批中
                    // An approver who has already acted sees a pending record without controls;
                    // otherwise the agree row appears, disagree is wired up and submit is
                    // relabelled as agree.
                    if (!isApproved){
                        ll_agree.setVisibility(View.VISIBLE);
                        bt_disagree = (Button) findViewById(R.id.bt_disagree);
                        bt_disagree.setOnClickListener(onClickListener);
                        et_advice.setVisibility(View.VISIBLE);
                        bt_disagree.setVisibility(View.VISIBLE);
                        bt_submit.setText("同意");
                    }
                    break ;
                case 1: //已通过
                    // A finished record shows the stored opinion, locked, and the result badge in
                    // place of the buttons.
                    et_advice.setText(advice);
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    et_advice.setEnabled(false);
                    break ;
                case 2: //未通过
                    et_advice.setText(advice);
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    et_advice.setEnabled(false);
                    break ;
                default:break ;
            }

        }else {//我的申领
            switch (goodsApplyBean.getStatus()){
                case 0: //审批中
                    // An applicant's pending record turns submit into a red-on-white withdraw
                    // button; finished records hide the row and show the badge instead.
                    ll_agree.setVisibility(View.VISIBLE);
                    bt_submit.setText("撤销");
                    bt_submit.setTextColor(ContextCompat.getColor(this, R.color.red_2));
                    bt_submit.setBackgroundColor(ContextCompat.getColor(this,R.color.white)) ;
                    break ;
                case 1: //已通过
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    break ;
                case 2: //未通过
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break ;
                default:break ;
            }
        }
    }

    /**
     * Withdraws the applicant's claim; only a result code of 200 counts as success and closes the
     * screen, and anything else shows the parse-error toast.
     */
    private void recall(){
        GsonRequest<BaseBean> gsonRequest = new GsonRequest<>("https://app.campus.example/zhyun_app/app/goods/deleteApply.html",
                1, BaseBean.class);
        gsonRequest.add("token", SPManager.getString("token",""));
        gsonRequest.add("applyId",purchaseApplyId);
        addRequest(2, gsonRequest, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<BaseBean> response) {
                if (response.get() != null && 200==response.get().getResult()) {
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
     * Sends the approver's decision through the HttpClientUtil callback rather than addRequest;
     * isAgree true sends 1 and false sends 2, together with the typed opinion.
     */
    private void lcsp(boolean isAgree){
        //同意传1，不同意传2
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {

            @Override
            public void OnGetData(String result) {
                // Unlike the GsonRequest calls, success here is a result of 1, not 200; a null
                // parse or any other code keeps the screen open so the user can retry.
                BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                if (bj!=null&&1==bj.getResult()) {
                    Toast.makeText(ApplyADetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(ApplyADetailActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<String, String>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", purchaseApplyId);
        data.put("applyType", "7");
        if(isAgree){
            data.put("isAgree", "1");
        }else{
            data.put("isAgree","2");
        }
        data.put("advice", et_advice.getText().toString());
        String url = "https://app.campus.example/zhyun_app/app/lcsp.html";
        // Exceptions thrown while starting the post are caught here and reported as a connection
        // failure; the response itself arrives later in OnGetData.
        try {
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    //审批状态
    private void setAgreeAnimation(boolean isAgree){
        // Makes the result badge visible and sets its selected state, true for passed and false
        // for rejected, so the image can tell the two apart; the scale animation is reloaded on
        // each call and then played.
        iv_isAgree.setVisibility(View.VISIBLE);
        mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big);
        if (isAgree){
            iv_isAgree.setSelected(true);
        }else{
            iv_isAgree.setSelected(false);
        }
        iv_isAgree.startAnimation(mBigAnimation);

    }

}
