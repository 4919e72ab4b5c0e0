/*
 * Shows one leave request to an approver and lets them agree or disagree with a written opinion.
 * onCreate sets the layout, and init binds the views, hides the controls this screen does not use,
 * and reads the request id and approval state from the Intent. getDetail then posts them to the
 * server, and the parsed reply goes to setDetail. setDetail fills the fields and, from the isAgree
 * extra, either opens the decision area (state "0") or locks the opinion box and plays the result
 * stamp (states "1" and "2"). Either button calls lcsp, which posts the decision and closes the
 * screen when the server reports success.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ApprovalLeaveDetailBean;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ApprovalLeaveDetailActivity extends Activity {
    private LinearLayout ll_return,ll_history,ll_agree,leave_boom;
    private RelativeLayout rl_repair_campus,rl_repair_department;
    private TextView tv_title,tv_repair_campus,tv_repair_department,leave_type,
            leave_beginTime,leave_endTime,leave_days,leave_simple;
    private Spinner sp_repair_campus,sp_repair_department;
    private ImageView iv_leave_type,iv_leave_beginTime,iv_leave_endTime,iv_isAgree;
    private Button leave_submit,leave_disagree;
    private EditText leave_content;
    /**
     * hid is sent in both posts; isAgree is the state the screen was opened with, read once in
     * init and checked in setDetail and setAgreeAnimation.
     */
    private String hid,isAgree;// 0 未审核 1 同意 2 不同意
    private Animation mBigAnimation;//审核提示动画
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since every findViewById there looks up views inside
        // it.
        setContentView(R.layout.activity_leave);
        init();
    }

    private void init() {
        ll_return=(LinearLayout) findViewById(R.id.ll_return);
        ll_history=(LinearLayout) findViewById(R.id.ll_history);
        ll_agree=(LinearLayout) findViewById(R.id.ll_agree);
        leave_boom=(LinearLayout) findViewById(R.id.leave_boom);
        tv_title=(TextView) findViewById(R.id.tv_title);
        // Placeholder title; setDetail replaces it with the applicant's name once the detail
        // arrives.
        tv_title.setText("请假");
        rl_repair_campus=(RelativeLayout)findViewById(R.id.rl_repair_campus);
        rl_repair_department=(RelativeLayout)findViewById(R.id.rl_repair_department);
        sp_repair_campus=(Spinner)findViewById(R.id.sp_repair_campus);
        sp_repair_department=(Spinner)findViewById(R.id.sp_repair_department);
        tv_repair_campus=(TextView) findViewById(R.id.tv_repair_campus);
        tv_repair_department=(TextView) findViewById(R.id.tv_repair_department);
        leave_type=(TextView) findViewById(R.id.leave_type);
        leave_beginTime=(TextView) findViewById(R.id.leave_beginTime);
        leave_endTime=(TextView) findViewById(R.id.leave_endTime);
        leave_days=(TextView) findViewById(R.id.leave_days);
        iv_leave_type=(ImageView) findViewById(R.id.iv_leave_type);
        iv_leave_beginTime=(ImageView) findViewById(R.id.iv_leave_beginTime);
        iv_leave_endTime=(ImageView) findViewById(R.id.iv_leave_endTime);
        leave_submit=(Button) findViewById(R.id.leave_submit);
        leave_disagree=(Button) findViewById(R.id.leave_disagree);
        leave_simple=(TextView)findViewById(R.id.leave_simple);
        leave_content=(EditText) findViewById(R.id.leave_content);
        iv_isAgree=(ImageView)findViewById(R.id.leave_isAgree);
        //设置UI
        ll_history.setVisibility(View.GONE);
        rl_repair_campus.setVisibility(View.GONE);
        rl_repair_department.setVisibility(View.GONE);
        iv_leave_beginTime.setVisibility(View.GONE);
        iv_leave_endTime.setVisibility(View.GONE);
        iv_leave_type.setVisibility(View.GONE);
        sp_repair_campus.setVisibility(View.GONE);
        sp_repair_department.setVisibility(View.GONE);
        leave_boom.setVisibility(View.GONE);
        leave_disagree.setVisibility(View.VISIBLE);
        ll_agree.setVisibility(View.GONE);
        leave_simple.setVisibility(View.VISIBLE);
        leave_content.setHint("处理意见");
        //设置点击事件
        ll_return.setOnClickListener(onClickListener);
        leave_disagree.setOnClickListener(onClickListener);
        leave_submit.setOnClickListener(onClickListener);
        // Both extras must be read before getDetail, whose request uses hid; isAgree may be null,
        // and setDetail then keeps the decision area hidden.
        hid=getIntent().getStringExtra("id");
        isAgree=getIntent().getStringExtra("isAgree");
        getDetail();
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.leave_submit) {
                lcsp(true);
            } else if (id == R.id.leave_disagree) {
                lcsp(false);
            } else if (id == R.id.ll_return) {
                finish();
            }
        }
    };
    private void getDetail() {
        HttpClientUtil httpClientUtil=new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // A null result counts as a failed fetch; a non-null result that cannot be mapped
                // to the bean, or that has no data object, counts as a parse error, and nothing is
                // filled in either case.
                if(result!=null){
                    ApprovalLeaveDetailBean approvalDetailBean= GsonUtils.jsonToBean(result,ApprovalLeaveDetailBean.class);
                    if(approvalDetailBean!=null&&approvalDetailBean.getData()!=null&&approvalDetailBean.getData()!=null){
                        setDetail(approvalDetailBean);
                    }else {
                        Toast.makeText(ApprovalLeaveDetailActivity.this,"数据解析错误",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ApprovalLeaveDetailActivity.this,"获取失败，请重试...",Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String,String> data=new HashMap<>();
        // The saved login token is sent with each request, or an empty string if none is stored;
        // applyType is the same fixed value that lcsp sends.
        data.put("token", SPManager.getString("token",""));
        data.put("hid",hid);
        data.put("applyType","6");
        String url="https://app.campus-service.example/zhyun_app/app/showlcspjm.html";
        // If postRequest throws, the callback does not deliver anything, so the same retry message
        // as a null result is shown here.
        try {
            httpClientUtil.postRequest(url,data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"获取失败，请重试...",Toast.LENGTH_SHORT).show();
        }
    }
    private void setDetail(ApprovalLeaveDetailBean approvalDetailBean) {
        ApprovalLeaveDetailBean.DataBean detail=approvalDetailBean.getData();
        // Any type code from "1" to "9" is shown as its leave-type name; other codes leave the
        // label untouched.
        setLeave_type(detail.getType());
        String name=detail.getName()+"的请假条";
        tv_title.setText(name);
        leave_beginTime.setText(detail.getStartTime());
        leave_endTime.setText(detail.getEndTime());
        leave_days.setText(detail.getDay());
        // The reason block is only replaced when the server sends a non-empty reason; otherwise
        // the view keeps its layout text.
        if(!TextUtils.isEmpty(detail.getReason())){
            String reason="请假原因\n"+detail.getReason();
            leave_simple.setText(reason);
        }
        if(isAgree!=null){
            switch (isAgree){
                // "0" (not yet reviewed) opens the decision area, keeps the opinion box editable
                // and relabels the submit button as the agree action.
                case "0":
                    ll_agree.setVisibility(View.VISIBLE);
                    leave_content.setHint("请输入处理意见");
                    leave_submit.setText("同意");
                    break;
                // "1" and "2" are finished decisions: the box is disabled and its key listener
                // removed so no typing is possible, the stored advice is shown in it, and the
                // stamp reports the outcome. Any other value matches no case and leaves the area
                // hidden, as init set it.
                case "1":
                case "2":
                    leave_content.setEnabled(false);
                    leave_content.setKeyListener(null);
                    ll_agree.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(detail.getAdvice())){
                        String advice="处理意见\n"+detail.getAdvice();
                        leave_content.setText(advice);
                    }
                    setAgreeAnimation();
                    break;
            }
        }else {
            ll_agree.setVisibility(View.GONE);
        }
    }
    /**
     * Maps the codes "1" to "9" to leave-type names; an unknown code falls to the default branch
     * and sets no text.
     */
    private void setLeave_type(String type){
        switch (type){
            case "1":
                leave_type.setText("事假");
                break;
            case "2":
                leave_type.setText("病假");
                break;
            case "3":
                leave_type.setText("年假");
                break;
            case "4":
                leave_type.setText("调休");
                break;
            case "5":
                leave_type.setText("婚假");
                break;
            case "6":
                leave_type.setText("产假");
                break;
            case "7":
                leave_type.setText("陪产假");
                break;
            case "8":
                leave_type.setText("路途假");
                break;
            case "9":
                leave_type.setText("其他");
                break;
            default:
                break;
        }
    }
    /**
     * The parameter is the button pressed and shadows the isAgree field, which holds the state the
     * screen was opened with.
     */
    private void lcsp(final boolean isAgree) {
        HttpClientUtil httpClientUtil=new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson bj=GsonUtils.jsonToBean(result,BaseJson.class);
                // A reply that does not parse, or any result other than 1, counts as failure and
                // keeps the screen open for another try.
                if(bj!=null&&1==bj.getResult()){
                    Toast.makeText(ApprovalLeaveDetailActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(ApprovalLeaveDetailActivity.this,"提交失败，请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String,String> data=new HashMap<>();
        data.put("token", SPManager.getString("token",""));
        data.put("hid",hid);
        data.put("applyType","6");
        // true (the submit button) is sent as "1" and false (the disagree button) as "2", the same
        // codes the screen reads from its isAgree extra.
        if(isAgree){
            data.put("isAgree","1");
        }else {
            data.put("isAgree","2");
        }
        // The opinion is sent exactly as typed, an empty string when the box was left blank.
        data.put("advice",leave_content.getText().toString());
        String url="https://app.campus-service.example/zhyun_app/app/lcsp.html";
        try {
            httpClientUtil.postRequest(url,data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"连接失败",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs only from the finished-decision branch of setDetail, so isAgree here is "1" or "2".
     */
    private void setAgreeAnimation(){
        mBigAnimation=AnimationUtils.loadAnimation(this,R.anim.scale_big);
        iv_isAgree.setVisibility(View.VISIBLE);
        // The image's selected state is what tells agree ("1") apart from disagree, so it can show
        // a different picture per state.
        if("1".equals(isAgree)){
            iv_isAgree.setSelected(true);
        }else {
            iv_isAgree.setSelected(false);
        }
        iv_isAgree.startAnimation(mBigAnimation);
    }
}
