/*
 * Shows one meeting-room application read-only, either to an approver (type 2) or to its applicant
 * (any other type), and lets that user act on it. onCreate builds the screen: init reads the
 * intent extras, inflates the room form, disables editing, then fetches the record from one of two
 * endpoints chosen by type. Both fetches parse into applyRoomDetailBean and call setRoomDetail.
 * That method fills the fields and, from the state string and type, shows the agree/return
 * controls, the revoke button, or the result badge and opinion list. The shared click listener
 * then posts a revoke or an approval decision and closes the screen when the server reports
 * success.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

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
import cn.ixsario.zhxy.bean.ApplyRoomDetailBean;
import cn.ixsario.zhxy.bean.ApproverListBean;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.ReturnBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.DateTimePickDialogUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ApplyRoomDetailActivity extends FragmentActivity {

    /*
    标题及界面控件
     */
    private LinearLayout ll_details;//动态添加的布局所在布局
    /**
     * Receives one avatar item per applicant list entry in setApproverList.
     */
    private LinearLayout contain;//教师布局所在布局
    private Spinner sp_repair_campus;//校区
    private Spinner sp_repair_department;//部门
    private Button bt_submit;//提交按钮
    /**
     * Bound only in setRoomDetail when the agree/return controls are shown; lcsp reads its text.
     */
    private EditText et_advice;//提交意见
    private Button bt_disagree;//退回按钮
    /**
     * Loading overlay, made visible before each request and hidden at the start of every response
     * callback.
     */
    private LinearLayout ll_loding;
    private LinearLayout ll_agree;//选择布局
    private TextView tv_repair_campus;//校区
    private TextView tv_repair_department;//部门
    private ListView lv_opinion;//意见列表
    private ImageView iv_isAgree;//同意或拒绝状态

    /*
    页面控件属性
     */
    private EditText et_meeting_name;//会议名
    private TextView tv_origin_time;//开始时间
    private TextView tv_return_time;//结束时间
    private EditText et_meeting_content;//会议内容
    private EditText et_room_name;//会议室名
    /**
     * Taken from the "id" extra. It is sent as meetingApplyId to the fetch and revoke endpoints,
     * and as hid to the approval detail and decision endpoints.
     */
    private String meetingApplyId;//当前申请ID

    //属性
    private Animation mBigAnimation;//动画

    /**
     * When true, an approver looking at a pending record (state "0") gets no agree/return
     * controls.
     */
    private boolean isApproved;

    //数据类
    private ApplyRoomDetailBean applyRoomDetailBean;

    //标识，2指审批，其余指申请
    private int type;

    //时间选择
    private DateTimePickDialogUtil dateTimePicKDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before init, because init looks up every control by id.
        super.onCreate(savedInstanceState);
        // The layout is shared with another form, so init hides its photo, add-detail and
        // money-sum parts.
        setContentView(R.layout.activity_reimbursement);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        meetingApplyId = getIntent().getStringExtra("id");//取传来的值
        // A missing extra gives 0, which means applicant mode.
        type = getIntent().getIntExtra("type", 0);//取传来的值
        isApproved=getIntent().getBooleanExtra("isApproved",false);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);//返回按钮
        ((TextView) findViewById(R.id.tv_title)).setText("会议室申请");//标题
        findViewById(R.id.fl_show_add_photo).setVisibility(View.GONE);//添加图片按钮
        findViewById(R.id.ll_add_detail).setVisibility(View.GONE);//添加明细按钮

        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        contain = (LinearLayout) findViewById(R.id.newleave_contain);
        sp_repair_campus = (Spinner) findViewById(R.id.sp_repair_campus);
        sp_repair_department = (Spinner) findViewById(R.id.sp_repair_department);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        ll_loding = (LinearLayout) findViewById(R.id.ll_loding);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        TextView tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);

        bt_submit.setOnClickListener(onClickListener);

        tv_money_sum.setVisibility(View.GONE);

        // addDetail must run before initRoomDetail, because initRoomDetail disables the EditText
        // fields that addDetail binds; in the other order those fields would still be null.
        addDetail();//动态添加布局

        initRoomDetail();//初始化详情布局样式

        // Type 2 uses the approval detail endpoint; every other value, including the default 0,
        // uses the applicant endpoint.
        if (2 == type) {
            getApprovalDetail();
        } else {
            getRoomDetail();
        }

    }

    /**
     * @return 返回现在的时间（yyyy年MM月dd日 HH:mm）
     */
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        // HH is the 24-hour clock, so five past two in the afternoon prints as 14:05; the default
        // locale and time zone apply.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String retStrFormatNowDate = sdFormatter.format(nowTime);

        return retStrFormatNowDate;
    }

    /**
     * 功能：动态添加布局,及初始化相应的各个布局控件
     */
    private void addDetail() {
        // Clearing first lets addDetail run again without stacking a second form.
        ll_details.removeAllViews();//先清除
        // The layout is inflated without attaching it, so the addView below decides the position:
        // index 0, the top of ll_details.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_apply_room, ll_details, false).findViewById(R.id.root);
        tv_origin_time = (TextView) root.findViewById(R.id.tv_origin_time);
        tv_return_time = (TextView) root.findViewById(R.id.tv_return_time);
        et_meeting_name = (EditText) root.findViewById(R.id.et_meeting_name);
        et_room_name = (EditText) root.findViewById(R.id.et_room_name);
        et_meeting_content = (EditText) root.findViewById(R.id.et_meeting_content);

        // The arrows are hidden because the times are display-only on this screen.
        root.findViewById(R.id.iv_origin_time).setVisibility(View.INVISIBLE);//箭头隐藏
        root.findViewById(R.id.iv_return_time).setVisibility(View.INVISIBLE);//箭头隐藏

        dateTimePicKDialog = new DateTimePickDialogUtil(this, refFormatNowDate(), tv_return_time, null);//时间选择

        ll_details.addView(root, 0);
    }

    /**
     * 功能：初始化详情布局
     */
    private void initRoomDetail() {
        // All text fields are disabled, since the screen only displays an application that has
        // already been submitted.
        et_meeting_content.setEnabled(false);//输入框
        et_meeting_name.setEnabled(false);//输入框
        et_room_name.setEnabled(false);//输入框

        // The spinners give way to the plain text views that setRoomDetail fills.
        sp_repair_campus.setVisibility(View.GONE);
        sp_repair_department.setVisibility(View.GONE);//选择框

        findViewById(R.id.leave_deleteTv).setVisibility(View.GONE);

        tv_repair_campus = (TextView) findViewById(R.id.tv_repair_campus);
        tv_repair_department = (TextView) findViewById(R.id.tv_repair_department);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);
        lv_opinion = (ListView) findViewById(R.id.lv_opinion);

        tv_repair_campus.setVisibility(View.VISIBLE);
        tv_repair_department.setVisibility(View.VISIBLE);

        // Stays hidden until setRoomDetail decides whether the current state allows an action.
        ll_agree.setVisibility(View.GONE);
    }


    /**
     * 功能：获取详细信息
     */
    private void getRoomDetail() {

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                // If the bean or its data is null, a parse-error toast is shown and the fields
                // stay empty.
                applyRoomDetailBean = GsonUtils.jsonToBean(result, ApplyRoomDetailBean.class);
                if (applyRoomDetailBean != null && applyRoomDetailBean.getData() != null) {
                    setRoomDetail();
                } else
                    Toast.makeText(ApplyRoomDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("meetingApplyId", meetingApplyId);
        String url = "https://app.school.example/zhyun_app/app/getMeetingApply.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            // Exceptions thrown while sending show a toast and hide the overlay; the server's
            // reply arrives only through the callback above.
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRoomDetailActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：获取审批详细信息
     */
    private void getApprovalDetail() {

        // Parses and fills exactly as getRoomDetail does; only the request differs.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                applyRoomDetailBean = GsonUtils.jsonToBean(result, ApplyRoomDetailBean.class);
                if (applyRoomDetailBean != null && applyRoomDetailBean.getData() != null) {
                    setRoomDetail();
                } else
                    Toast.makeText(ApplyRoomDetailActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        // Same hid and applyType pair that lcsp later posts with the decision.
        data.put("hid", meetingApplyId);
        data.put("applyType", "2");
        String url = "https://app.school.example/zhyun_app/app/showlcspjm.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRoomDetailActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：填充详细信息
     */
    private void setRoomDetail() {
        tv_repair_campus.setText(applyRoomDetailBean.getData().getCampusName());
        tv_repair_department.setText(applyRoomDetailBean.getData().getDepName());
        et_meeting_name.setText(applyRoomDetailBean.getData().getMeetingApplyTitle());
        et_room_name.setText(applyRoomDetailBean.getData().getMeetingApplyPlace());

        //时间
        tv_origin_time.setText(applyRoomDetailBean.getData().getMeetingApplyStartDate());
        tv_return_time.setText(applyRoomDetailBean.getData().getMeetingApplyEndDate());

        String meeting_content=applyRoomDetailBean.getData().getMeetingApplyContent();
        // Text longer than 100 characters is cut: substring(0, 99) keeps 99 characters and appends
        // "...", so a 150-character text shows 102 characters, while one of exactly 100 is kept
        // whole.
        if (meeting_content != null && 100<meeting_content.length()){
            meeting_content=meeting_content.substring(0,99)+"...";
        }
        et_meeting_content.setText(meeting_content);

        // Both switches below branch on this string; a null state would throw NullPointerException
        // at either switch.
        String state = applyRoomDetailBean.getData().getMeetingApplyState();
        if (2 == type) {//审批
            // In approver mode the opinion list is loaded before any state is checked.
            setAdviceList();
            switch (state) {
                case "0"://具体状态
                    // Agree/return controls appear only for a pending record while isApproved is
                    // false.
                    if (!isApproved) {
                        ll_agree.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_advice).setVisibility(View.VISIBLE);
                        et_advice = (EditText) findViewById(R.id.et_advice);//提交意见
                        bt_disagree = (Button) findViewById(R.id.bt_disagree);//退回按钮
                        bt_disagree.setOnClickListener(onClickListener);
                        et_advice.setVisibility(View.VISIBLE);
                        bt_disagree.setVisibility(View.VISIBLE);
                        // With type 2, the click listener maps this button to lcsp(true) and
                        // bt_disagree to lcsp(false).
                        bt_submit.setText("同意");
                    }
                    break;
                case "1"://具体状态
                    ll_agree.setVisibility(View.GONE);
                    // States "1" and "2" show the badge selected or unselected and keep the action
                    // area hidden.
                    setAgreeAnimation(true);
                    break;
                case "2"://具体状态
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    break;
                // Any other state leaves the action area hidden and shows no badge.
                default:
                    break;
            }
        } else {//申请
            switch (state) {
                case "0"://具体状态
                    // A pending application shows the approver avatars and turns bt_submit into a
                    // red-on-white revoke button, which the listener routes to recall.
                    ll_agree.setVisibility(View.VISIBLE);
                    setApproverList();
                    bt_submit.setText("撤销");
                    bt_submit.setTextColor(ContextCompat.getColor(this, R.color.red_2));
                    bt_submit.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case "1"://具体状态
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(true);
                    // Opinions are shown to the applicant only once a result exists.
                    setAdviceList();
                    break;
                case "2"://具体状态
                    ll_agree.setVisibility(View.GONE);
                    setAgreeAnimation(false);
                    setAdviceList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 功能：设置流程图头像
     */
    private void setApproverList() {

        // A null list adds nothing. Each item is inserted at index 0, so the last entry of the
        // list ends up first on screen.
        if (null != applyRoomDetailBean.getData().getApplicantList()) {//头像
            for (ApproverListBean approverListBean : applyRoomDetailBean.getData().getApplicantList()) {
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
     * 功能：设置流程图建议（审批结果）
     */
    private void setAdviceList() {
        // A null or empty applicant list, or an isAgree of "0" on the first entry, hides the
        // whole opinion area. Any other value swaps the avatar row for the opinion list.
        if (null == applyRoomDetailBean.getData().getApplicantList()
                || applyRoomDetailBean.getData().getApplicantList().isEmpty()
                || "0".equals(applyRoomDetailBean.getData().getApplicantList().get(0).getIsAgree())) {
            // leave_boom holds the opinion area, so hiding it removes both the avatar row and the
            // list.
            findViewById(R.id.leave_boom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
            lv_opinion.setVisibility(View.VISIBLE);
            // The adapter is given the whole applicant list, not just the first entry checked
            // above.
            ApprovaOpinionAdapter approvaOpinionAdapter =
                    new ApprovaOpinionAdapter(this, applyRoomDetailBean.getData().getApplicantList());
            lv_opinion.setAdapter(approvaOpinionAdapter);
        }
    }

    /**
     * 功能：设置动画     及修改赞同与不赞同的选中状态
     */
    private void setAgreeAnimation(boolean isAgree) {
        iv_isAgree.setVisibility(View.VISIBLE);
        // The scale animation is loaded again on every call and plays on the badge after its
        // selected state is set.
        mBigAnimation = AnimationUtils.loadAnimation(ApplyRoomDetailActivity.this, R.anim.scale_big);
        if (isAgree) {
            // selected is true for state "1" and false for state "2".
            iv_isAgree.setSelected(true);
        } else {
            iv_isAgree.setSelected(false);
        }
        iv_isAgree.startAnimation(mBigAnimation);
    }

    /**
     * 功能：撤回申请
     */
    private void recall() {

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                ReturnBean rb = GsonUtils.jsonToBean(result, ReturnBean.class);
                // Revoke counts as done only when the nested data.result equals the string "1";
                // finish then closes the screen.
                if (rb != null && rb.getData() != null && "1".equals(rb.getData().getResult())) {
                    Toast.makeText(ApplyRoomDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    Toast.makeText(ApplyRoomDetailActivity.this, "撤销失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("meetingApplyId", meetingApplyId);
        String url = "https://app.school.example/zhyun_app/app/deleteMeetingApply.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRoomDetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 功能：同意与拒绝请求提交网络
     */
    private void lcsp(boolean isAgree) {

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                ll_loding.setVisibility(View.GONE);
                BaseJson bj = GsonUtils.jsonToBean(result, BaseJson.class);
                // A decision counts as done only when the top-level integer result is 1, unlike
                // the nested string check in recall.
                if (bj != null && 1 == bj.getResult()) {
                    Toast.makeText(ApplyRoomDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    Toast.makeText(ApplyRoomDetailActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });

        Map<String, String> data = new HashMap<>();
        data.put("token", SPManager.getString("token", ""));
        data.put("hid", meetingApplyId);
        data.put("applyType", "2");
        // The request sends "1" for agree and "2" for return, the same codes that setRoomDetail
        // reads back as states.
        if (isAgree) {
            data.put("isAgree", "1");
        } else {
            data.put("isAgree", "2");
        }
        // The advice is sent exactly as typed and may be empty.
        data.put("advice", et_advice.getText().toString());
        String url = "https://app.school.example/zhyun_app/app/lcsp.html";
        try {
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, data);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRoomDetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 功能:监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id. The meaning of bt_submit depends on type: a decision for
            // approvers, a revoke for applicants.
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
            }
        }
    };
}
