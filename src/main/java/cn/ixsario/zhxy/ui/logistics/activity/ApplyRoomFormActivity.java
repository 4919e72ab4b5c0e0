/*
 * Builds a meeting-room application form. On creation it inflates the detail fields, then sends
 * three POST requests, each carrying the stored token: one for the approver list, one for campuses
 * and one for departments. Each callback fills shared fields. The approver callback adds an add
 * button that opens ChooseTeacherActivity with request code 96, and onActivityResult rebuilds
 * chooseTeacher and its avatar row from the returned list. submitApply checks that both spinners
 * are loaded, at least one approver is chosen and every text field is filled, then posts the form
 * and closes the activity when the server reports success.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ApplyRoomFormActivity extends FragmentActivity {
    /**
     * One sixth of the screen width in pixels, set in init and used as the width of the
     * add-approver button.
     */
    private int width1;
    private LinearLayout contain;
    private Spinner sp_repair_campus;
    private Spinner sp_repair_department;
    private TextView tv_money_sum;
    private Button bt_submit;
    /**
     * Latest approver list, first from the server and later replaced by the list returned from
     * ChooseTeacherActivity; its entries carry the order numbers that onActivityResult and the
     * remove handlers read and change.
     */
    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> teacherList;
    /**
     * Approvers picked for the form, all taken from teacherList. It stays null until the first
     * result with request code 96, and submitApply refuses to send while it is null or empty.
     */
    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> chooseTeacher;
    private CampusListBean campusListBean;
    private DepartListBean departListBean;
    /**
     * Each flag is set only when its response parses with a non-null list and is never reset, so a
     * failed load keeps submitApply blocked until the activity is recreated.
     */
    private boolean campusReady;
    private boolean departReady;
    private LinearLayout ll_details;
    private TextView tv_origin_time;
    private TextView tv_return_time;
    private EditText et_meeting_name;
    private EditText et_room_name;
    private EditText et_meeting_content;
    private DateTimePickDialogUtil dateTimePicKDialog;
    private LinearLayout ll_loding;
    /**
     * One listener serves the back row, both time rows and the submit button, dispatching on the
     * clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (R.id.ll_return == i) {
                finish();

            } else if (R.id.ll_origin_time == i) {
                dateTimePicKDialog.dateTimePicKDialog(tv_origin_time);

            } else if (R.id.ll_return_time == i) {
                // The end time can only be picked once the start time text is non-empty; otherwise
                // a toast asks for the start time first.
                if (!TextUtils.isEmpty(tv_origin_time.getText().toString())) {
                    dateTimePicKDialog.dateTimePicKDialogs(tv_return_time, null);
                } else {
                    Toast.makeText(ApplyRoomFormActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).
                            show();
                }
            } else if (R.id.bt_submit == i) {
                submitApply();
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
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("会议室申请");
        // The form reuses a shared layout, so its photo area and, below, its amount total are
        // hidden here.
        findViewById(R.id.fl_show_add_photo).setVisibility(View.GONE);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        contain = (LinearLayout) findViewById(R.id.newleave_contain);
        sp_repair_campus = (Spinner) findViewById(R.id.sp_repair_campus);
        sp_repair_department = (Spinner) findViewById(R.id.sp_repair_department);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        ll_loding = (LinearLayout) findViewById(R.id.ll_loding);
        tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
        bt_submit.setOnClickListener(onClickListener);
        //隐藏金额合计
        tv_money_sum.setVisibility(View.GONE);
        // 获取屏幕宽度
        WindowManager wm1 = this.getWindowManager();
        // Integer division, so a 1080-pixel-wide screen gives 180.
        width1 = wm1.getDefaultDisplay().getWidth() / 6;
        // addDetail runs before the requests are sent because their callbacks and the click
        // handlers use the fields it assigns.
        addDetail();    //加载详情
        getTeacherList();   //加载教师列表
        getCampusAndDepart();   //加载校区部门
    }

    /***
     * 添加详情布局
     */
    private void addDetail() {
        // Clearing first keeps a repeated call from stacking a second copy of the form.
        ll_details.removeAllViews();
        // Inflated without attaching, then looked up by id and inserted at index 0 below, so the
        // form sits above any other children of ll_details.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_apply_room, ll_details, false).findViewById(R.id.root);
        root.findViewById(R.id.ll_origin_time).setOnClickListener(onClickListener);
        root.findViewById(R.id.ll_return_time).setOnClickListener(onClickListener);
        tv_origin_time = (TextView) root.findViewById(R.id.tv_origin_time);
        tv_return_time = (TextView) root.findViewById(R.id.tv_return_time);
        et_meeting_name = (EditText) root.findViewById(R.id.et_meeting_name);
        et_room_name = (EditText) root.findViewById(R.id.et_room_name);
        et_meeting_content = (EditText) root.findViewById(R.id.et_meeting_content);
        // The picker is seeded with the current time from refFormatNowDate and reused for both
        // time rows; each click passes the TextView it should fill.
        dateTimePicKDialog = new DateTimePickDialogUtil(ApplyRoomFormActivity.this,
                refFormatNowDate(), tv_return_time, null);
        ll_details.addView(root, 0);
    }

    /***
     * 获取教师列表
     */
    private void getTeacherList() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    TeacherListBean teacherListBean = GsonUtils.jsonToBean(result, TeacherListBean.class);
                    // Success needs both the outer result code 200 and an inner data result of
                    // "1"; anything else, including an unparsable body, shows the same failure
                    // toast.
                    if (teacherListBean != null && 200 == teacherListBean.getResult() && teacherListBean.getData() != null && "1".equals(teacherListBean.getData().getResult())) {
                        teacherList = teacherListBean.getData().getData();
                        // The add button is created only here, so the chooser cannot be opened
                        // until an approver list has loaded.
                        createAddView();
                    } else {
                        Toast.makeText(ApplyRoomFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ApplyRoomFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://school.example/zhyun_app/app/showteacherlist.html";
        Map<String, String> datas = new HashMap<>();
        // An empty string is sent as the token when none is stored.
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRoomFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 获取校区部门
     */
    private void getCampusAndDepart() {
        HttpClientUtil httpClientUtilCampus = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    campusListBean = GsonUtils.jsonToBean(result, CampusListBean.class);
                    if (campusListBean != null && campusListBean.getData() != null && campusListBean.getData().getData() != null) {
                        // The campus names become the spinner entries; submitApply later uses the
                        // selected position to index the same parsed list for the code.
                        String[] campuses = campusListBean.getData().toStringArray();
                        ArrayAdapter<String> campusAdapter = new ArrayAdapter<>(ApplyRoomFormActivity.this, android.R.layout.simple_spinner_item, campuses);
                        sp_repair_campus.setAdapter(campusAdapter);
                        // Marks campuses loaded only after the adapter is set, so submitApply
                        // never reads a spinner without entries.
                        campusReady = true;
                    }
                }
            }
        });
        HttpClientUtil httpClientUtilDepart = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    departListBean = GsonUtils.jsonToBean(result, DepartListBean.class);
                    if (departListBean != null && departListBean.getData() != null && departListBean.getData().getData() != null) {
                        String[] departs = departListBean.getData().toStringArray();
                        ArrayAdapter<String> departAdapter = new ArrayAdapter<String>(ApplyRoomFormActivity.this, android.R.layout.simple_spinner_item, departs);
                        sp_repair_department.setAdapter(departAdapter);
                        departReady = true;
                    }
                }
            }
        });
        String url_campus = "https://school.example/zhyun_app/app/showcampuslist.html";
        String url_depart = "https://school.example/zhyun_app/app/showdepartlist.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // Both posts share one try, so if the campus request throws, the department request is
        // never sent and departReady stays false.
        try {
            httpClientUtilCampus.postRequest(url_campus, datas);
            httpClientUtilDepart.postRequest(url_depart, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRoomFormActivity.this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 提交会议室申请
     */
    private void submitApply() {
        // Checks run in order: lists loaded, approvers chosen, text filled, spinner positions
        // valid; the first failure shows a toast and returns without sending.
        if (!campusReady || !departReady) {
            Toast.makeText(ApplyRoomFormActivity.this, "正在获取校区部门", Toast.LENGTH_SHORT).show();
            return;
        }
        if (chooseTeacher == null || chooseTeacher.size() == 0) {
            Toast.makeText(ApplyRoomFormActivity.this, "请选择审批人", Toast.LENGTH_SHORT).show();
            return;
        }
        String meetingApplyTitle = et_meeting_name.getText().toString();
        String meetingApplyPlace = et_room_name.getText().toString();
        String meetingApplyStartDate = tv_origin_time.getText().toString();
        String meetingApplyEndDate = tv_return_time.getText().toString();
        String meetingApplyContent = et_meeting_content.getText().toString();
        if (TextUtils.isEmpty(meetingApplyTitle) || TextUtils.isEmpty(meetingApplyPlace) ||
                TextUtils.isEmpty(meetingApplyStartDate) || TextUtils.isEmpty(meetingApplyEndDate) ||
                TextUtils.isEmpty(meetingApplyContent)) {
            Toast.makeText(ApplyRoomFormActivity.this, "请输入会议详情", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each approver becomes code-name-order and entries are joined by commas, e.g. two
        // approvers give "c2-B-2,c1-A-1".
        StringBuilder teachIds = new StringBuilder();
        for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
            teachIds.append(teacherInfo.getCode()).append("-").append(teacherInfo.getName()).append("-").append(teacherInfo.getOrder()).append(",");
        }
        // Drops the trailing comma; the list was checked non-empty above, so the builder always
        // has at least one character here.
        teachIds.deleteCharAt(teachIds.length() - 1);
        int campusPosition = sp_repair_campus.getSelectedItemPosition();
        int departmentPosition = sp_repair_department.getSelectedItemPosition();
        // A spinner reports -1 when nothing is selected, which would fail the list lookups below.
        if (campusPosition < 0 || departmentPosition < 0) {
            Toast.makeText(ApplyRoomFormActivity.this, "请选择校区部门", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The loading overlay is hidden before the result is parsed, so it clears on both
                // success and failure. Only a data result of "1" counts as success, and success
                // closes the screen.
                ll_loding.setVisibility(View.GONE);
                ReturnBean bj = GsonUtils.jsonToBean(result, ReturnBean.class);
                if (bj != null && bj.getData() != null && "1".equals(bj.getData().getResult())) {
                    Toast.makeText(ApplyRoomFormActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ApplyRoomFormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, String> data = new HashMap<String, String>();
        Map<String, String> files = new HashMap<String, String>();
        data.put("token", SPManager.getString("token", ""));
        // The spinner position indexes the parsed bean list directly, so the adapter entries are
        // taken to line up one-to-one with that list.
        data.put("campusCode", campusListBean.getData().getData().get(campusPosition).getCode());
        data.put("campusName", campusListBean.getData().getData().get(campusPosition).getCampusName());
        data.put("depCode", departListBean.getData().getData().get(departmentPosition).getDepartCode());
        data.put("depName", departListBean.getData().getData().get(departmentPosition).getDepartName());
        data.put("meetingApplyTitle", meetingApplyTitle);
        data.put("meetingApplyPlace", meetingApplyPlace);
        data.put("meetingApplyStartDate", meetingApplyStartDate);
        data.put("meetingApplyEndDate", meetingApplyEndDate);
        data.put("meetingApplyContent", meetingApplyContent);
        data.put("codeAndName", teachIds.toString());
        String url = "https://school.example/zhyun_app/app/saveMeetingApply.html";
        try {
            // The loading overlay is shown before the request starts; the response callback or the
            // catch below hides it.
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequestByXUtils(url, data, files);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRoomFormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    /***
     * 返回选中的基础数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Code 96 matches the request from the add button; any result carrying data is handled
            // whatever its resultCode.
            if (96 == requestCode) {
                teacherList = data.getParcelableArrayListExtra("teacherList");
                // "number" is how many approvers were picked and defaults to 1 when the extra is
                // absent.
                int number = data.getIntExtra("number", 1);
                if (chooseTeacher == null) {
                    chooseTeacher = new ArrayList<>();
                } else {
                    // On later results the row is rebuilt from scratch: old avatars and the add
                    // button are removed, and the add button is put back first.
                    chooseTeacher.clear();
                    contain.removeAllViews();
                    createAddView();
                }
                // Collects the approver with each order from number down to 1, so with number 3
                // chooseTeacher ends up ordered 3, 2, 1; an order with no match is skipped.
                for (int i = number; i > 0; i--) {
                    for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : teacherList) {
                        if (i == teacherInfo.getOrder()) {
                            chooseTeacher.add(teacherInfo);
                            break;
                        }
                    }
                }
                for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                    LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher, contain, false);
                    ImageView iv = (ImageView) item.findViewById(R.id.civ);
                    TextView name = (TextView) item.findViewById(R.id.name);
                    ImgLoadUtil.load(this, teacherInfo.getHead(), iv);
                    name.setText(teacherInfo.getName());
                    // Each avatar goes in at index 0 ahead of the add button, so inserting orders
                    // 3, 2, 1 displays them as 1, 2, 3 followed by the add button.
                    contain.addView(item, 0);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing an approver closes the gap in the numbering: with orders 1,
                            // 2, 3, tapping order 2 zeroes it and turns 3 into 2. Because these
                            // are the same objects held in teacherList, the chooser receives the
                            // new orders on the next add tap.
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
            }
        }
        System.gc();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the current time in the same year-month-day hour:minute pattern used to seed the
     * time picker.
     */
    public String refFormatNowDate() {

        Date nowTime = new Date(System.currentTimeMillis());

        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        String retStrFormatNowDate = sdFormatter.format(nowTime);
        return retStrFormatNowDate;
    }

    /***
     * 添加选择审批人的按钮
     */
    private void createAddView() {
        // setPaddingRelative needs API 17, so on older devices no add button is created and
        // approvers cannot be chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ImageView ivs = new ImageView(this);
            ivs.setLayoutParams(new ViewGroup.LayoutParams(width1, ViewGroup.LayoutParams.MATCH_PARENT));
            ivs.setPaddingRelative(10, 10, 10, 10);
            ivs.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivs.setImageResource(R.drawable.add_pic);
            contain.addView(ivs, 0);
            ivs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyRoomFormActivity.this, ChooseTeacherActivity.class);
                    // The whole current teacherList is passed, with its order numbers, so the
                    // chooser can show earlier picks.
                    intent.putExtra("teacherList", teacherList);
                    if (chooseTeacher != null) {
                        // The count is sent only once approvers exist; on the first open the extra
                        // is absent and onActivityResult falls back to its default.
                        intent.putExtra("number", chooseTeacher.size());
                    }
                    // The same request code 96 is checked in onActivityResult.
                    startActivityForResult(intent, 96);
                }
            });
        }
    }
}
