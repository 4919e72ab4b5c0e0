/*
 * Shows one leave request passed in through the "leaveBean" intent extra and lets the user revoke
 * it. onCreate inflates the layout, then init looks up the views, hides the editing controls and
 * reads the extra into detail. Only after that does setDetail fill in the fields, the approval
 * stamp and the approving teachers. setHead adds one row per teacher, and tapping a row calls
 * setAdvice to show that teacher's comment. The revoke button posts the leave id with the stored
 * token, and on success the activity finishes.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ApplyLeaveListBean;
import cn.ixsario.zhxy.bean.ReturnBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only detail screen that reuses the leave form layout, with most input controls hidden or
 * disabled.
 */
public class ApplyLeaveDetailActivity extends Activity {

    private TextView leave_type;

    private TextView leave_beginTime;

    private TextView leave_endTime;

    private TextView leave_days;

    private ImageView iv_leave_type;

    private ImageView iv_leave_beginTime;

    private ImageView iv_leave_endTime;


    /**
     * Set once in init from the intent extra and read by every display method and by the revoke
     * request, so it must be non-null before setDetail runs.
     */
    private ApplyLeaveListBean.DataBean.LeaveBean detail;
    private ImageView iv_isAgree;

    /**
     * contain is the parent that setHead adds one inflated teacher row to per advice entry.
     */
    private LinearLayout ll_return, ll_history, ll_agree, leave_boom,contain;

    private Spinner sp_repair_campus, sp_repair_department;

    private RelativeLayout rl_repair_campus, rl_repair_department;

    private TextView tv_title, tv_repair_campus, tv_repair_department, leave_simple,tv_teacher,leave_deleteTv;

    private Button leave_submit, leave_disagree;

    private EditText leave_content;

    /**
     * Kept in a field only to play on iv_isAgree, and loaded only when the stamp is shown.
     */
    private Animation mBigAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        init();
    }

    /**
     * 初始化布局
     */
    private void init() {
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        leave_boom = (LinearLayout) findViewById(R.id.leave_boom);
        contain=(LinearLayout)findViewById(R.id.newleave_contain);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("请假");
        rl_repair_campus = (RelativeLayout) findViewById(R.id.rl_repair_campus);
        rl_repair_department = (RelativeLayout) findViewById(R.id.rl_repair_department);
        sp_repair_campus = (Spinner) findViewById(R.id.sp_repair_campus);
        sp_repair_department = (Spinner) findViewById(R.id.sp_repair_department);
        tv_repair_campus = (TextView) findViewById(R.id.tv_repair_campus);
        tv_repair_department = (TextView) findViewById(R.id.tv_repair_department);
        leave_type = (TextView) findViewById(R.id.leave_type);
        leave_beginTime = (TextView) findViewById(R.id.leave_beginTime);
        leave_endTime = (TextView) findViewById(R.id.leave_endTime);
        leave_days = (TextView) findViewById(R.id.leave_days);
        iv_leave_type = (ImageView) findViewById(R.id.iv_leave_type);
        iv_leave_beginTime = (ImageView) findViewById(R.id.iv_leave_beginTime);
        iv_leave_endTime = (ImageView) findViewById(R.id.iv_leave_endTime);
        leave_submit = (Button) findViewById(R.id.leave_submit);
        leave_disagree = (Button) findViewById(R.id.leave_disagree);
        leave_simple = (TextView) findViewById(R.id.leave_simple);
        leave_content = (EditText) findViewById(R.id.leave_content);
        iv_isAgree = (ImageView) findViewById(R.id.leave_isAgree);
        tv_teacher=(TextView)findViewById(R.id.tv_teacher);
        leave_deleteTv=(TextView)findViewById(R.id.leave_deleteTv);

        // The shared layout also holds pickers and spinners for entering a request, and this
        // screen hides them.
        ll_history.setVisibility(View.GONE);
        rl_repair_campus.setVisibility(View.GONE);
        rl_repair_department.setVisibility(View.GONE);
        iv_leave_beginTime.setVisibility(View.GONE);
        iv_leave_endTime.setVisibility(View.GONE);
        iv_leave_type.setVisibility(View.GONE);
        sp_repair_campus.setVisibility(View.GONE);
        sp_repair_department.setVisibility(View.GONE);
        ll_agree.setVisibility(View.GONE);

        leave_simple.setVisibility(View.VISIBLE);
        leave_deleteTv.setVisibility(View.GONE);
        tv_teacher.setText("审批老师");
        // The submit button is restyled as a red-on-white revoke button, and its click handler
        // below calls deleteTeacherLeave.
        leave_submit.setText("撤销");
        leave_submit.setTextColor(ContextCompat.getColor(this,R.color.red_2));
        leave_submit.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        // The hint only shows while leave_content is empty, which happens when setAdvice clears it
        // because the selected teacher left no comment.
        leave_content.setHint("处理意见：\n"+"  无");

        ll_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyLeaveDetailActivity.this.finish();
            }
        });
        leave_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteTeacherLeave();
            }
        });

        // Must run before setDetail, which dereferences detail with no null check, so any caller
        // has to put a serializable LeaveBean under "leaveBean".
        detail = (ApplyLeaveListBean.DataBean.LeaveBean) getIntent().getSerializableExtra("leaveBean");

        setDetail();
    }

    private void setDetail() {
        // The type code is turned into a label by setLeave_type, and the times and day count are
        // shown exactly as the bean holds them.
        setLeave_type(detail.getType());

        leave_beginTime.setText(detail.getStartTime());

        leave_endTime.setText((detail.getEndTime()));

        leave_days.setText(detail.getDay());

        // The reason is prefixed with a heading line, and when it is empty leave_simple keeps
        // whatever text the layout gave it.
        if(!TextUtils.isEmpty(detail.getReason())) {
            String simple = "请假原因\n" + detail.getReason();
            leave_simple.setText(simple);
        }

        // Disabling the view and removing its key listener turns the comment box into display-only
        // text that still accepts setText.
        leave_content.setEnabled(false); // * disable *
        leave_content.setKeyListener(null);

        // A status of "0" shows ll_agree, and any other value shows the animated stamp instead.
        if(!"0".equals(detail.getIsAgree()))
            setAgreeAnimation();
        else
            ll_agree.setVisibility(View.VISIBLE);
        // Shows the first teacher's comment by default, until a teacher row is tapped.
        setAdvice(0);
        setHead();

    }

    /**
     *设置审批老师头像和姓名
     */
    private void setHead(){
        //添加老师
        if(detail.getAdvice()!=null&&detail.getAdvice().size()>0){
            // Running index of the advice entry, so the n-th row added maps back to advice.get(n).
            int i=0;
            for(final ApplyLeaveListBean.DataBean.LeaveBean.TeacherAdvice each : detail.getAdvice()){
                // Inflating against contain with attachToRoot false gives the row contain's layout
                // params without attaching it, and addView below then attaches it once.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher, contain, false);
                ImageView iv = (ImageView) linearLayout.findViewById(R.id.civ);
                TextView name = (TextView) linearLayout.findViewById(R.id.name);
                ImgLoadUtil.load(this, each.getHead(), iv);
                name.setText(each.getName());
                contain.addView(linearLayout);
                // The listener needs a final copy, because i keeps changing after this iteration.
                // For example, the third row always calls setAdvice(2).
                final int index=i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAdvice(index);
                    }
                });
                i++;
            }
        }
    }

    /**
     *显示处理意见
     */
    private void setAdvice(int i){
        // get(i) is only reached after the size check, and callers pass 0 or a row index below the
        // list size. When the list is missing or empty, or the chosen entry has empty advice, the
        // text is cleared so the hint shows.
        if(detail.getAdvice()!=null&&detail.getAdvice().size()>0&&!TextUtils.isEmpty(detail.getAdvice().get(i).getAdvice())) {
            String simple = "处理意见：\n" + "  " + detail.getAdvice().get(i).getAdvice();
            leave_content.setText(simple);
        }
        else
            leave_content.setText(null);
    }

    /**
     * 添加动画效果
     */
    private void setAgreeAnimation() {
        // The stamp is made visible, given a selected state of true only when the status is "1",
        // and then scaled in with the scale_big animation.
        iv_isAgree.setVisibility(View.VISIBLE);
        mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_big);
        if ("1".equals(detail.getIsAgree()))
            iv_isAgree.setSelected(true);
        else
            iv_isAgree.setSelected(false);
        iv_isAgree.startAnimation(mBigAnimation);
    }

    private void setLeave_type(String type) {
        // Codes "1" to "9" map to labels such as personal leave (1), sick leave (2) and annual
        // leave (3). Any other code leaves leave_type unchanged.
        switch (type) {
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
        }
    }

    /**
     * Sends the revoke request for detail's leave id, and all feedback to the user comes from
     * toasts.
     */
    private void deleteTeacherLeave() {
        if (detail != null && detail.getLeaveId() != null) {
            // The response is parsed as a ReturnBean. Only a data.result of "1" counts as success,
            // and then the activity finishes so the list screen reloads in its onResume.
            HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                @Override
                public void OnGetData(String result) {
                    ReturnBean rb = GsonUtils.jsonToBean(result,ReturnBean.class);
                    if (rb != null && rb.getData() != null && "1".equals(rb.getData().getResult())) {
                        Toast.makeText(ApplyLeaveDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ApplyLeaveDetailActivity.this, "撤销失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The form body is the saved token, or an empty string if none is stored, plus the
            // leave id from the bean.
            Map<String, String> data = new HashMap<>();
            data.put("token", SPManager.getString("token", ""));
            data.put("leaveId", detail.getLeaveId());
            String url = "https://campus.example/zhyun_app/app/deleteTeacherLeave.html";
            // If postRequest throws, a connection-failure toast appears and the activity stays
            // open.
            try {
                httpClientUtil.postRequest(url, data);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ApplyLeaveDetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when the intent carried no usable record, so no request is sent.
            Toast.makeText(ApplyLeaveDetailActivity.this, "获取记录失败，无法撤销", Toast.LENGTH_SHORT).show();
        }
    }
}
