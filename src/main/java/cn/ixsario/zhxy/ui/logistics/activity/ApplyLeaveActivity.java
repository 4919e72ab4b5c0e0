/*
 * Collects a staff leave request and posts it as a form. At start it fetches the approver list,
 * campus list and department list, each by a POST carrying the stored token; the callbacks fill
 * the spinners and add the approver picker button. The campusReady and departReady flags let a
 * submit through only after both spinners are filled. chooseTeacher holds the approvers picked in
 * ChooseTeacherActivity, each with an order value. These values are renumbered when an approver is
 * removed. The end time can be chosen only after a start time.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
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
import cn.ixsario.zhxy.bean.CampusListBean;
import cn.ixsario.zhxy.bean.DepartListBean;
import cn.ixsario.zhxy.bean.ReturnBean;
import cn.ixsario.zhxy.bean.TeacherListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.DateTimePickDialogUtil;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.LeaveTypePopupWindow;
import cn.ixsario.zhxy.utils.StartActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ApplyLeaveActivity extends Activity {

    private LeaveTypePopupWindow popupWindow;
    private RelativeLayout leaveItem, rl_repair_campus, rl_repair_department;
    private TextView type, beginTime, endTime, days;
    private DateTimePickDialogUtil dateTimePicKDialog;
    private EditText content;
    private Spinner sp_repair_campus, sp_repair_department;
    /**
     * teacherList is the full approver list, which the picker result replaces; chooseTeacher holds
     * the same TeacherInfo objects that were picked, so order changes made here also appear in
     * teacherList.
     */
    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> teacherList, chooseTeacher;
    private CampusListBean campusListBean;
    private DepartListBean departListBean;
    private LinearLayout contain;
    /**
     * Width in pixels of the add-approver button, set to one sixth of the screen width (a 1080 px
     * wide screen gives 180).
     */
    private int width1;
    /**
     * Numeric leave type sent to the server, set from the type label at submit time.
     */
    private int typeNum;
    /**
     * Each flag is set only after its list has parsed and its spinner has an adapter; submitLeave
     * refuses to send until both are true.
     */
    private boolean campusReady, departReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        ((TextView) findViewById(R.id.tv_title)).setText("请假");
        init();
    }

    private void init() {
        leaveItem = (RelativeLayout) findViewById(R.id.leave_item);
        LinearLayout ll_return = (LinearLayout) findViewById(R.id.ll_return);
        LinearLayout ll_history = (LinearLayout) findViewById(R.id.ll_history);
        rl_repair_campus = (RelativeLayout) findViewById(R.id.rl_repair_campus);
        rl_repair_department = (RelativeLayout) findViewById(R.id.rl_repair_department);
        sp_repair_campus = (Spinner) findViewById(R.id.sp_repair_campus);
        sp_repair_department = (Spinner) findViewById(R.id.sp_repair_department);
        type = (TextView) findViewById(R.id.leave_type);
        beginTime = (TextView) findViewById(R.id.leave_beginTime);
        endTime = (TextView) findViewById(R.id.leave_endTime);
        days = (TextView) findViewById(R.id.leave_days);
        content = (EditText) findViewById(R.id.leave_content);
        Button submit = (Button) findViewById(R.id.leave_submit);
        contain = (LinearLayout) findViewById(R.id.newleave_contain);
        // The picker starts from the current time and holds the endTime and days views, so picking
        // an end time can also fill in the day count.
        dateTimePicKDialog = new DateTimePickDialogUtil(this, refFormatNowDate(), endTime, days);
        popupWindow = new LeaveTypePopupWindow(this, type, true);
        ll_return.setOnClickListener(onClickListener);
        ll_history.setOnClickListener(onClickListener);
        rl_repair_campus.setOnClickListener(onClickListener);
        rl_repair_department.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
        type.setOnClickListener(onClickListener);
        beginTime.setOnClickListener(onClickListener);
        endTime.setOnClickListener(onClickListener);
        WindowManager wm1 = this.getWindowManager();
        // Display.getWidth is deprecated but still returns the width in pixels.
        width1 = wm1.getDefaultDisplay().getWidth() / 6;
        // Both calls return at once; their results arrive later in the HttpClientUtil callbacks.
        getTeacherList();
        getCampusAndDepart();

    }

    //新增老师获取所有的老师
    public void getTeacherList() {
        // The response counts as valid only when the outer result is 200 and the inner result is
        // the string "1"; every other case shows the same retry toast.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String s) {
                if (s != null) {
                    TeacherListBean teacherListBean = GsonUtils.jsonToBean(s, TeacherListBean.class);
                    if (teacherListBean != null && 200 == teacherListBean.getResult() && teacherListBean.getData() != null && "1".equals(teacherListBean.getData().getResult())) {
                        teacherList = teacherListBean.getData().getData();
                        // The add button is created only once the approver list exists, so the
                        // picker is never opened without a list.
                        createAddView();
                    } else {
                        Toast.makeText(ApplyLeaveActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ApplyLeaveActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://app.campus-service.example/zhyun_app/app/showteacherlist.html";
        Map<String, String> datas = new HashMap<>();
        // The token comes from shared preferences and defaults to an empty string if none is
        // stored.
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }


    public void getCampusAndDepart() {
        // The two clients run on their own; each success sets only its own ready flag, so either
        // list can finish first.
        HttpClientUtil httpClientUtilCampus = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String s) {
                if (s != null) {
                    campusListBean = GsonUtils.jsonToBean(s, CampusListBean.class);
                    if (campusListBean != null && campusListBean.getData() != null && campusListBean.getData().getData() != null) {
                        // The spinner rows follow the order of getData().getData(), and
                        // submitLeave relies on this when it reads codes by the selected position.
                        String[] campuses = campusListBean.getData().toStringArray();
                        ArrayAdapter<String> departAdapter = new ArrayAdapter<String>(ApplyLeaveActivity.this, android.R.layout.simple_spinner_item, campuses);
                        sp_repair_campus.setAdapter(departAdapter);
                        campusReady = true;
                    }
                }
            }
        });
        HttpClientUtil httpClientUtilDepart = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String s) {
                if (s != null) {
                    departListBean = GsonUtils.jsonToBean(s, DepartListBean.class);
                    if (departListBean != null && departListBean.getData() != null && departListBean.getData().getData() != null) {
                        String[] departs = departListBean.getData().toStringArray();
                        ArrayAdapter<String> departAdapter = new ArrayAdapter<String>(ApplyLeaveActivity.this, android.R.layout.simple_spinner_item, departs);
                        sp_repair_department.setAdapter(departAdapter);
                        departReady = true;
                    }
                }
            }
        });
        String url_campus = "https://app.campus-service.example/zhyun_app/app/showcampuslist.html";
        String url_depart = "https://app.campus-service.example/zhyun_app/app/showdepartlist.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        try {
            // If the campus post throws, the department post is never sent and departReady stays
            // false.
            httpClientUtilCampus.postRequest(url_campus, datas);
            httpClientUtilDepart.postRequest(url_depart, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every clickable view and chooses its action by the view id.
            int i = v.getId();
            if (i == R.id.ll_return) {
                finish();
            } else if (i == R.id.ll_history) {
                StartActivityUtils.jump(ApplyLeaveActivity.this, ApplyLeaveListActivity.class, false);
            } else if (i == R.id.leave_type) {
                // The popup writes the chosen label into the type view, and submitLeave later maps
                // that label to a number.
                popupWindow.showAtLocation(leaveItem,
                        Gravity.NO_GRAVITY, 0, 0);
            } else if (i == R.id.leave_beginTime) {
                dateTimePicKDialog.dateTimePicKDialog(beginTime);
            } else if (i == R.id.leave_endTime) {
                // The end picker needs a start time because it also works out the days value from
                // the two times.
                if (!beginTime.getText().toString().equals("")) {
                    dateTimePicKDialog.dateTimePicKDialogs(endTime, days);
                } else {
                    Toast.makeText(ApplyLeaveActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
                }
            } else if (i == R.id.leave_submit) {
                submitLeave();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that come back with a data Intent are handled; the result code is not
        // checked.
        if (data != null) {
            switch (requestCode) {
                // 96 is the request code that createAddView uses to open ChooseTeacherActivity.
                case 96://返回的审批人
                    // The returned list carries the order values set in the picker, and "number"
                    // is how many approvers were picked.
                    teacherList = data.getParcelableArrayListExtra("teacherList");
                    int number = data.getIntExtra("number", 1);
                    if (chooseTeacher == null) {
                        chooseTeacher = new ArrayList<>();
                    } else {
                        chooseTeacher.clear();
                        // removeAllViews also drops the add button, so createAddView puts it back
                        // before the approver views are rebuilt.
                        contain.removeAllViews();
                        createAddView();
                    }
                    // This gathers approvers by order from number down to 1, so chooseTeacher ends
                    // up highest order first. For example, number 3 gives the approvers with
                    // orders 3, 2, 1. An order with no match is skipped, and if two share an order
                    // only the first is taken.
                    for (int i = number; i > 0; i--) {
                        for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : teacherList) {
                            if (i == teacherInfo.getOrder()) {
                                chooseTeacher.add(teacherInfo);
                                break;
                            }
                        }
                    }
                    for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                        //添加到布局
                        final LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher, contain, false);
                        ImageView iv = (ImageView) item.findViewById(R.id.civ);
                        TextView name = (TextView) item.findViewById(R.id.name);
                        ImgLoadUtil.load(this, teacherInfo.getHead(), iv);
                        name.setText(teacherInfo.getName());
                        // Each view goes in at index 0, so the list [3,2,1] is shown left to right
                        // as 1, 2, 3, and the add button ends up last.
                        contain.addView(item, 0);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping an approver removes them, sets their order to 0 and
                                // moves every higher order down by one. For example, removing
                                // order 2 from 1,2,3 leaves 1,2, so the orders stay in one
                                // unbroken run.
                                int index = teacherInfo.getOrder();
                                contain.removeView(item);
                                chooseTeacher.remove(teacherInfo);
                                teacherInfo.setOrder(0);
                                for (TeacherListBean.TeacherListData.TeacherInfo info : chooseTeacher) {
                                    if (index < info.getOrder()) {
                                        info.setOrder(info.getOrder() - 1);
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void submitLeave() {
        // The checks run in this order: both lists loaded, at least one approver, spinner
        // selections, then the form fields. Each failure shows its own toast.
        if (campusReady && departReady) {
            if (chooseTeacher != null && chooseTeacher.size() != 0) {
                final int campusPosition = sp_repair_campus.getSelectedItemPosition();
                final int departmentPosition = sp_repair_department.getSelectedItemPosition();
                // getSelectedItemPosition returns a negative value when a spinner has no
                // selection, for example when its adapter is empty.
                if (campusPosition < 0 || departmentPosition < 0) {
                    Toast.makeText(ApplyLeaveActivity.this, "请选择校区部门", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A days value of "0" counts as incomplete, as do empty start, end or reason
                // fields.
                if (!endTime.getText().toString().equals("") && !beginTime.getText().toString().equals("") && !days.getText().toString().equals("0") && !content.getText().toString().equals("")) {
                    HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                        @Override
                        public void OnGetData(String s) {
                            if (s != null) {
                                ReturnBean rb = GsonUtils.jsonToBean(s, ReturnBean.class);
                                // Only an inner result of "1" counts as success, which shows a
                                // toast and leaves the screen through onBackPressed.
                                if (rb != null && rb.getData() != null && "1".equals(rb.getData().getResult())) {
                                    Toast.makeText(ApplyLeaveActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            } else {
                                Toast.makeText(ApplyLeaveActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Each known leave-type label maps to a code from 1 to 9. A label that matches
                    // none of them leaves typeNum as it was, which is 0 before any match.
                    if (type.getText().toString().equals("事假"))
                        typeNum = 1;
                    else if (type.getText().toString().equals("病假"))
                        typeNum = 2;
                    else if (type.getText().toString().equals("年假"))
                        typeNum = 3;
                    else if (type.getText().toString().equals("调休"))
                        typeNum = 4;
                    else if (type.getText().toString().equals("婚假"))
                        typeNum = 5;
                    else if (type.getText().toString().equals("产假"))
                        typeNum = 6;
                    else if (type.getText().toString().equals("陪产假"))
                        typeNum = 7;
                    else if (type.getText().toString().equals("路途假"))
                        typeNum = 8;
                    else if (type.getText().toString().equals("其他"))
                        typeNum = 9;

                    // Builds the approver list in the form code-name-order, joined with commas.
                    // For example, two approvers give "A-x-2,B-y-1", written in chooseTeacher's
                    // order.
                    StringBuilder teachIds = new StringBuilder();
                    for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                        teachIds.append(teacherInfo.getCode()).append("-").append(teacherInfo.getName()).append("-").append(teacherInfo.getOrder()).append(",");
                    }
                    // chooseTeacher is non-empty here because of the size check above, so there is
                    // always a trailing comma to remove.
                    teachIds.deleteCharAt(teachIds.length() - 1);
                    String url = "https://app.campus-service.example/zhyun_app/app/saveteacherleave.html";
                    Map<String, String> map = new HashMap<>();
                    map.put("token", SPManager.getString("token", ""));
                    // The selected positions index the same lists that filled the spinners, so the
                    // code and name come from the row the user chose.
                    map.put("campusCode", campusListBean.getData().getData().get(campusPosition).getCode());
                    map.put("campusName", campusListBean.getData().getData().get(campusPosition).getCampusName());
                    map.put("depCode", departListBean.getData().getData().get(departmentPosition).getDepartCode());
                    map.put("depName", departListBean.getData().getData().get(departmentPosition).getDepartName());
                    map.put("type", typeNum + "");
                    map.put("reason", content.getText().toString());
                    map.put("codeandname", teachIds.toString());
                    map.put("day", days.getText().toString());
                    map.put("startTime", beginTime.getText().toString());
                    map.put("endTime", endTime.getText().toString());
                    try {
                        // A failure when sending is only logged, and no toast is shown.
                        httpClientUtil.postRequest(url, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "请输入完整请假信息", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请选择审批人", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "正在获取校区部门", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Formats the current time with the default locale, for example "2024年05月01日 08:30", and uses
     * it as the picker's starting value.
     */
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String retStrFormatNowDate = sdFormatter.format(nowTime);
        return retStrFormatNowDate;
    }

    //添加选择审批人的按钮
    private void createAddView() {
        // setPaddingRelative needs API 17, so below that level no add button is created and no
        // approvers can be chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ImageView ivs = new ImageView(this);
            // The button is width1 pixels wide and fills the container's height.
            ivs.setLayoutParams(new ViewGroup.LayoutParams(width1, LinearLayout.LayoutParams.FILL_PARENT));
            ivs.setPaddingRelative(10, 10, 10, 10);
            ivs.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivs.setImageResource(R.drawable.add_pic);
            contain.addView(ivs, 0);
            ivs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyLeaveActivity.this, ChooseTeacherActivity.class);
                    // The current teacherList, with its order values, is sent to the picker.
                    // "number" is added only once chooseTeacher exists, which is after the first
                    // pick has returned.
                    intent.putExtra("teacherList", teacherList);
                    if (chooseTeacher != null) {
                        intent.putExtra("number", chooseTeacher.size());
                    }
                    startActivityForResult(intent, 96);
                }
            });
        }
    }
}
