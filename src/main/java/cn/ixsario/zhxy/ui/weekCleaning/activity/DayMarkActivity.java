/*
 * Lets a user record one inspection mark for a school class: pick a campus, grade and class from
 * spinners loaded one after another from the server, pick an inspection type and a score, type a
 * reason, attach up to three photos and submit them as a multipart post. Selecting a campus
 * fetches its grades, and selecting a grade fetches its classes, so each request needs the list
 * before it. Replies for the campus list, the server time and the score list set flags that stop
 * the pull-to-refresh spinner. The ready flags for time, class and scores decide when the submit
 * button is shown. Photo slots are kept as file paths in an array indexed by the slot number, and
 * compressed copies made at submit time are deleted after a successful save or when the screen is
 * destroyed.
 */
package cn.ixsario.zhxy.ui.weekCleaning.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.AnimalTypeBean;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.WeekBean;
import cn.ixsario.zhxy.bean.WeekCampusBean;
import cn.ixsario.zhxy.bean.WeekClassBean;
import cn.ixsario.zhxy.bean.WeekGradeBean;
import cn.ixsario.zhxy.bean.WeekScoresBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.popupWindow.PictureSelectPopupWindow;
import cn.ixsario.zhxy.utils.GetServerTime;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.PictureUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayMarkActivity extends BaseActivity {
    /**
     * Read from the launching intent; its name labels the title and the submit button, and its
     * type is sent with every mark and passed to the history screen.
     */
    private AnimalTypeBean.DataBean.TypeBean typeBean;
    /**
     * activityType 0 shows the server date and posts to the normal save endpoint, any other value
     * shows a week label and posts to the other one; inspectType is 0 or 1 and is switched by the
     * two tabs; the three indices point into the matching lists.
     */
    private int activityType, inspectType, gradeIndex, classIndex, campusIndex;
    private TextView tv_discipline, tv_cleaning, tv_title, tv_date, tv_history;
    private List<WeekCampusBean.DataBean.CampusBean> campusBeanList;
    private List<WeekGradeBean.DataBean.GradeBean> gradeBeanList;
    private List<WeekClassBean.DataBean.ClassBean> classBeanList;
    private Button bt_submit;
    private EditText et_reason;
    private SwipeRefreshLayout srl;
    private Spinner sp_campus, sp_grade, sp_class, sp_mark;
    private PictureSelectPopupWindow photoUpload;
    /**
     * photoUri holds the source path for each of the three slots, null when empty;
     * photoUriCompress holds the compressed copies made during submit, at the same indices.
     */
    private String photoUri[],photoUriCompress[];
    /**
     * The slot that the popup, the camera or gallery result and showPhoto act on.
     */
    private int photoNo;
    private ImageView iv_one, iv_two, iv_zero;
    private final int PICTURE = 11, CAMERA = 12;
    /**
     * The *Result flags mean a reply (or a failed send) has come in and only drive the refresh
     * spinner; the *Ready flags mean usable data arrived and drive the submit button; isSubmit
     * blocks a second submit while one is in flight.
     */
    private boolean isSubmit, isTimeResult, isCampusResult, isScoresResult, isClassReady, isTimeReady, isScoresReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_mark);
        init();
    }

    private void init() {
        // Starts at 1 so the first score request asks for type 1, and only the discipline tab
        // handler acts while it is 1.
        inspectType = 1;
        activityType = getIntent().getIntExtra("activityType", 0);
        // Must be present: setType dereferences it straight away, and a missing extra would crash
        // the screen here.
        typeBean = getIntent().getParcelableExtra("typeBean");
        LinearLayout ll_return = (LinearLayout) findViewById(R.id.ll_return);
        tv_discipline = (TextView) findViewById(R.id.tv_discipline);
        tv_cleaning = (TextView) findViewById(R.id.tv_cleaning);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        et_reason = (EditText) findViewById(R.id.et_reason);
        sp_campus = (Spinner) findViewById(R.id.sp_campus);
        sp_grade = (Spinner) findViewById(R.id.sp_grade);
        sp_class = (Spinner) findViewById(R.id.sp_class);
        sp_mark = (Spinner) findViewById(R.id.sp_mark);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_zero = (ImageView) findViewById(R.id.iv_zero);
        tv_history = (TextView) findViewById(R.id.tv_history);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        // Stays hidden until time, class and score data have all arrived; see showSubmitButton.
        bt_submit.setVisibility(View.GONE);
        ll_return.setOnClickListener(onClickListener);
        tv_discipline.setOnClickListener(onClickListener);
        tv_cleaning.setOnClickListener(onClickListener);
        iv_one.setOnClickListener(onClickListener);
        iv_two.setOnClickListener(onClickListener);
        iv_zero.setOnClickListener(onClickListener);
        bt_submit.setOnClickListener(onClickListener);
        tv_history.setOnClickListener(onClickListener);
        srl.setOnRefreshListener(onRefreshListener);
        // Four ARGB colours that the refresh indicator cycles through.
        srl.setColorSchemeColors(0xff0000ff, 0xff00ff00, 0xffffff00, 0xffff0000);
        // The indicator stays on until closeRefresh sees the campus, time and score replies.
        srl.setRefreshing(true);
        setType();
        getCampusMap();
        getAndSetScores();
        setTime(false);
        photoUpload = new PictureSelectPopupWindow();
        photoUpload.initPopupWindow(LayoutInflater.from(this), getWindow(), onClickListener);
        // Created inside onCreate, so it exists before any image tap, which is delivered after
        // onCreate returns.
        photoUri = new String[3];
    }

    //设置类型
    private void setType() {
        // For type 1 the date label is blanked until the server time fills in a week label.
        if (1 == activityType) {
            tv_date.setText("");
        }
        tv_title.setText(typeBean.getAnimalName());
        bt_submit.setText("录入" + typeBean.getAnimalName());
    }

    //获取校区信息
    private void getCampusMap() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // Counts as answered even when the body fails to parse, so a bad reply still lets
                // the indicator stop.
                isCampusResult = true;
                closeRefresh();
                WeekCampusBean weekCampusBean = GsonUtils.jsonToBean(result, WeekCampusBean.class);
                // On a missing or empty list the campus spinner is left alone, grades and classes
                // are never requested and the submit button stays hidden.
                if (weekCampusBean != null && weekCampusBean.getData() != null && weekCampusBean.getData().getDatalist() != null) {
                    campusBeanList = weekCampusBean.getData().getDatalist();
                    // Giving the spinner an adapter makes it select position 0, which fires
                    // onItemSelected and starts the grade request without any tap.
                    setCampusSpinner();

                }
            }
        });
        String url = "https://app.school.example/zhyun_app/app/weekduty/getcampuses.html";
        Map<String, String> datas = new HashMap<>();
        // The stored login token, or an empty string when none is saved.
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            // A request that fails to send is also treated as answered, so the indicator does not
            // spin forever.
            isCampusResult = true;
            closeRefresh();
        }
    }

    //设置校区选项
    private void setCampusSpinner() {
        // Names are copied in list order, so a spinner position is also an index into
        // campusBeanList.
        String[] mTtem_campus = new String[campusBeanList.size()];
        for (int i = 0; i < mTtem_campus.length; i++) {
            mTtem_campus[i] = campusBeanList.get(i).getCampusName();
        }
        ArrayAdapter<String> adapter_campus = new ArrayAdapter<>(this, R.layout.item_sp_show, mTtem_campus);
        sp_campus.setAdapter(adapter_campus);
        sp_campus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Kept for getGradeMap and for the campus code and name sent in submitMark.
                campusIndex = position;
                getGradeMap();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //获取年级
    private void getGradeMap() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                WeekGradeBean gcb = GsonUtils.jsonToBean(result, WeekGradeBean.class);
                // Unlike the campus reply this one also needs result 200; no result flag is set
                // here, so grades never affect the refresh indicator.
                if (gcb != null && 200 == gcb.getResult() && gcb.getData() != null && gcb.getData().getDatalist() != null) {
                    gradeBeanList = gcb.getData().getDatalist();
                    setGradeSpinner();
                }
            }
        });
        String url = "https://app.school.example/zhyun_app/app/weekduty/getGrades.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // Only reached from a campus selection, so campusBeanList is loaded and campusIndex is
        // within it.
        datas.put("campuscode", campusBeanList.get(campusIndex).getCampusCode());
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //设置年级选项
    private void setGradeSpinner() {
        String[] mItems_grade = new String[gradeBeanList.size()];
        for (int i = 0; i < mItems_grade.length; i++) {
            mItems_grade[i] = gradeBeanList.get(i).getGradeName();
        }
        ArrayAdapter<String> adapter_grade = new ArrayAdapter<>(this, R.layout.item_sp_show, mItems_grade);
        sp_grade.setAdapter(adapter_grade);
        sp_grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gradeIndex = position;
                // Every grade choice fetches a new class list for that grade.
                getClassMap();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //获取班级
    private void getClassMap() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                WeekClassBean weekClassBean = GsonUtils.jsonToBean(result, WeekClassBean.class);
                if (weekClassBean != null && weekClassBean.getData() != null && weekClassBean.getData().getDatalist() != null) {
                    classBeanList = weekClassBean.getData().getDatalist();
                    setClassSpinner();
                    // Once any class list has loaded this stays true; nothing in this class sets
                    // it back to false.
                    isClassReady = true;
                    showSubmitButton();
                }
            }
        });
        String url = "https://app.school.example/zhyun_app/app/weekduty/getClasses.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // Only reached from a grade selection, so gradeBeanList is loaded here.
        datas.put("gradeId", gradeBeanList.get(gradeIndex).getGradeId());
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            isCampusResult = true;
            closeRefresh();
        }

    }

    //设置班级选项
    private void setClassSpinner() {
        String[] mTtem_class = new String[classBeanList.size()];
        for (int i = 0; i < mTtem_class.length; i++) {
            mTtem_class[i] = classBeanList.get(i).getClassName();
        }
        ArrayAdapter<String> adapter_campus = new ArrayAdapter<>(this, R.layout.item_sp_show, mTtem_class);
        sp_class.setAdapter(adapter_campus);
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Read only by submitMark to pick the class id and name.
                classIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //获取并设置分数
    private void getAndSetScores() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                isScoresResult = true;
                closeRefresh();
                WeekScoresBean wsb = GsonUtils.jsonToBean(result, WeekScoresBean.class);
                // Needs result 200 and a non-empty array; an empty array is treated like a failure
                // and keeps the button hidden.
                if (wsb != null && 200 == wsb.getResult() && wsb.getData() != null && wsb.getData().getDatalist() != null && wsb.getData().getDatalist().length > 0) {
                    // The spinner items are the score strings themselves, and the selected one is
                    // sent unchanged as sscore.
                    ArrayAdapter<String> adapter_m = new ArrayAdapter<>(DayMarkActivity.this, R.layout.item_sp_show, wsb.getData().getDatalist());
                    sp_mark.setAdapter(adapter_m);
                    isScoresReady = true;
                    showSubmitButton();
                } else {
                    isScoresReady = false;
                }
            }
        });
        String url = "https://app.school.example/zhyun_app/app/weekduty/getTypeScore.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // Sent as the text "0" or "1".
        datas.put("type", inspectType + "");
        try {
            // The flags are cleared and the button hidden before sending, so after a tab switch
            // the old type's scores cannot be submitted; for example, going from 1 to 0 hides the
            // button until the type 0 list arrives and sets isScoresReady again.
            isScoresResult = false;
            isScoresReady=false;
            showSubmitButton();
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取系统时间数据
    private GetServerTime.OnTimeReturn onTimeReturn = new GetServerTime.OnTimeReturn() {
        @Override
        public void onTimeReturn(String timeResult, int type) {
            // Marks the time reply as arrived even if it is null or unparsable.
            isTimeResult = true;
            closeRefresh();
            if (timeResult != null) {
                WeekBean tb = GsonUtils.jsonToBean(timeResult, WeekBean.class);
                if (tb != null && tb.getData() != null) {
                    // A week value that is not a number leaves 0, so the label reads week 0; a
                    // week of "12" gives the label with 12 in it.
                    int weekTotal = 0;
                    try {
                        weekTotal = Integer.valueOf(tb.getData().getWeek());
                    } catch (Exception ignored) {
                    }
                    String toDate = tb.getData().getDate();
                    // Set whenever the data object exists, even if the week could not be parsed.
                    isTimeReady = true;
                    showSubmitButton();
                    // Type 0 shows the calendar date; every other type shows the week number.
                    if (activityType == 0) {
                        tv_date.setText(toDate);
                    } else {
                        String strweek = "第" + weekTotal + "周";
                        tv_date.setText(strweek);
                    }
                }
            }
        }
    };

    private void setTime(boolean isRefresh) {
        // A static field, so it applies to every GetServerTime instance; init passes false and
        // pull-to-refresh passes true.
        GetServerTime.isRefresh = isRefresh;
        GetServerTime getServerTime = new GetServerTime();
        getServerTime.setOnTimeReturn(onTimeReturn);
        getServerTime.getSystemWeek(SPManager.getString("token", ""));
    }

    //提交录入
    private void submitMark() {
        // Checked first, so a tap during an upload only shows a wait message.
        if (isSubmit) {
            Toast.makeText(this, "正在录入，请稍后...", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_reason.getText().toString())) {
            Toast.makeText(this, "请输入原因", Toast.LENGTH_SHORT).show();
        } else {
            HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                @Override
                public void OnGetData(String result) {
                    // Runs for every reply, so the guard is released and the indicator stopped
                    // whether the save worked or not.
                    isSubmit = false;
                    srl.setRefreshing(false);
                    BaseJson rb = GsonUtils.jsonToBean(result, BaseJson.class);
                    if (rb != null && 200 == rb.getResult()) {
                        Toast.makeText(DayMarkActivity.this, "录入成功", Toast.LENGTH_SHORT).show();
                        // Compressed copies are removed before finishing; onDestroy then finds
                        // photoUriCompress null and skips them.
                        deletePhoto();
                        finish();
                    } else if (rb != null && !TextUtils.isEmpty(rb.getMsg())) {
                        Toast.makeText(DayMarkActivity.this, rb.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DayMarkActivity.this, "录入失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Map<String, String> datas = new HashMap<>();
            datas.put("token", SPManager.getString("token", ""));
            // These lookups need all three lists loaded; the button only shows once the class list
            // is ready, which implies campus and grade lists, and any exception is caught by the
            // click handler as an input error.
            datas.put("campusCode", campusBeanList.get(campusIndex).getCampusCode());
            datas.put("campusName", campusBeanList.get(campusIndex).getCampusName());
            datas.put("gradeId", gradeBeanList.get(gradeIndex).getGradeId());
            datas.put("gradename", gradeBeanList.get(gradeIndex).getGradeName());
            datas.put("classId", classBeanList.get(classIndex).getClassId());
            datas.put("classname", classBeanList.get(classIndex).getClassName());
            // The same animal type value is sent under two keys, aType and animalType.
            datas.put("aType", typeBean.getAnimalType());
            datas.put("animalName", typeBean.getAnimalName());
            // The inspection type, 0 or 1, from the selected tab.
            datas.put("check", "" + inspectType);
            datas.put("sscore", sp_mark.getSelectedItem().toString());
            datas.put("reason", et_reason.getText().toString());
            datas.put("animalType", typeBean.getAnimalType());
            Map<String, String> files = new HashMap<>();
            // A new array on each attempt; only slots that have a source photo get a compressed
            // path.
            photoUriCompress=new String[3];
            for (int i = 0; i < 3; i++) {
                if (photoUri[i]!=null) {
                    // Each chosen photo is shrunk by PictureUtil and written out again through the
                    // popup's savePhoto, and that path is the one uploaded.
                    Bitmap thumbnailImg=new PictureUtil().getSmallBitmap(photoUri[i]);
                    photoUriCompress[i]=photoUpload.savePhoto(thumbnailImg, null);
                }
            }
            for (int i = 0; i < 3; i++) {
               if (photoUriCompress[i]!=null) {
                    // Keys keep the slot number, so photos in slots 0 and 2 are sent as attanch0
                    // and attanch2 with no attanch1.
                    files.put("attanch" + i, photoUriCompress[i]);
                }
            }
            String url;
            // Endpoint follows activityType in the same way as the date label.
            if (activityType == 0) {
                url = "https://app.school.example/zhyun_app/app/weekduty/savemark.html";
            } else {
                url = "https://app.school.example/zhyun_app/app/weekduty/savebigmark.html";
            }
            try {
                // The indicator and the guard are set before the post, so a tap while it runs hits
                // the isSubmit check.
                srl.setRefreshing(true);
                isSubmit = true;
                httpClientUtil.postRequestByXUtils(url, datas, files);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
                isSubmit = false;
                srl.setRefreshing(false);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the screen's views and the popup's buttons (mask, camera,
            // gallery, cancel), which were wired in initPopupWindow.
            switch (view.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.bt_submit:
                    try {
                        submitMark();
                    } catch (Exception e) {
                        Toast.makeText(DayMarkActivity.this, "您的输入有误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_zero:
                    // Tapping a filled slot clears its path and redraws the add icon; tapping an
                    // empty one records the slot and opens the picker popup. The same pattern
                    // repeats for slots 1 and 2.
                    if (photoUri[0] != null) {
                        photoUri[0] = null;
                        photoNo = 0;
                        showPhoto();
                    }  else {
                        photoNo = 0;
                        photoUpload.showPop();
                    }
                    break;
                case R.id.iv_one:
                    if (photoUri[1] != null) {
                        photoUri[1]=null;
                        photoNo = 1;
                        showPhoto();
                    } else {
                        photoNo = 1;
                        photoUpload.showPop();
                    }
                    break;
                case R.id.iv_two:
                    if (photoUri[2] != null) {
                        photoUri[2] = null;
                        photoNo = 2;
                        showPhoto();
                    } else {
                        photoNo = 2;
                        photoUpload.showPop();
                    }
                    break;
                case R.id.tv_history:
                    Intent intentHistory = new Intent(DayMarkActivity.this, DayMarkHistoryList.class);
                    // The history screen gets the animal type and the same activityType.
                    intentHistory.putExtra("animal_type", typeBean.getAnimalType());
                    intentHistory.putExtra("activityType", activityType);
                    startActivity(intentHistory);
                    break;
                case R.id.tv_discipline:
                    // Switching tabs changes inspectType and the tab styles, and asks for that
                    // type's score list.
                    if (1 == inspectType) {
                        inspectType = 0;
                        getAndSetScores();
                        tv_discipline.setTextColor(ContextCompat.getColor(DayMarkActivity.this, R.color.white));
                        tv_discipline.setBackgroundResource(R.drawable.blue_rectangle_border);
                        tv_cleaning.setTextColor(ContextCompat.getColor(DayMarkActivity.this, R.color.textColor_gray1));
                        tv_cleaning.setBackgroundResource(R.drawable.gray_rectangle_border);
                    }
                    break;
                case R.id.tv_cleaning:
                    // Mirror of the discipline case: only acts when switching from type 0 back to
                    // 1.
                    if (inspectType == 0) {
                        inspectType = 1;
                        getAndSetScores();
                        tv_cleaning.setTextColor(ContextCompat.getColor(DayMarkActivity.this, R.color.white));
                        tv_cleaning.setBackgroundResource(R.drawable.blue_rectangle_border);
                        tv_discipline.setTextColor(ContextCompat.getColor(DayMarkActivity.this, R.color.textColor_gray1));
                        tv_discipline.setBackgroundResource(R.drawable.gray_rectangle_border);
                    }
                    break;
                case R.id.flMaskLayer:
                    photoUpload.dismiss();
                    break;
                case R.id.camera://拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The output path is stored before the camera starts, so onActivityResult
                    // knows where the new image was written.
                    photoUri[photoNo] = photoUpload.getName();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoUri[photoNo])));
                    startActivityForResult(intent, CAMERA);
                    photoUpload.dismiss();
                    break;
                case R.id.photo://从相册选择
                    // No break follows, so execution continues into the cancel case and the popup
                    // is dismissed after the gallery opens.
                    Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 调用android的图库
                    startActivityForResult(picture, PICTURE);
                case R.id.cancel://取消
                    photoUpload.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: a successful pick with data gives a content URI that is turned into a
        // file path.
        if (PICTURE == requestCode&&Activity.RESULT_OK == resultCode&&data != null) {
            Uri selectedImage = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            //查询所选图片的文件路径
            Cursor cursor;
            String path;
            try {
                // A null cursor or a missing data column throws, and the catch falls back to the
                // URI's own path.
                cursor = getContentResolver().query(selectedImage, proj, null, null, null);
                //获取图片路径所在列的索引
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                //最后根据索引值获取图片路径
                path = cursor.getString(column_index);
            } catch (Exception e) {
                path = selectedImage.getPath();
            }
            // The path goes into the slot that was tapped before the popup opened.
            photoUri[photoNo] = path;
            showPhoto();
        } else if (CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
                // Camera success: the new file is added to the gallery, and the slot is shown only
                // if a path was stored when the camera started.
                PictureUtil.galleryAddPic(this,photoUri[photoNo]);
                if (photoUri[photoNo] !=null) {
                    showPhoto();
                } else {
                    Toast.makeText(this, "您的SD卡不可用\n请从相册选择照片", Toast.LENGTH_SHORT).show();
                }
        } else if (CAMERA == requestCode) {
            photoUri[photoNo] = null;
        }
        // Only a hint to the runtime after handling image results.
        System.gc();
    }

    /**
     * This only redraws the slot in photoNo. When a slot is cleared by tapping it, photoNo is
     * set to that slot first, so the cleared image changes to the add icon.
     */
    private void showPhoto() {
        String url;
        if (photoUri[photoNo] != null) {
            // Slots hold plain file paths, so the file scheme is added for the image loader.
            url = "file://" + photoUri[photoNo];
        } else {
            url = null;
        }
        switch (photoNo) {
            case 0:
                if (url != null) {
                    ImgLoadUtil.load(this, url, iv_zero);
                } else {
                    ImgLoadUtil.load(this, R.drawable.icon_addpic_focused, iv_zero);
                }
                break;
            case 1:
                if (url != null) {
                    ImgLoadUtil.load(this, url, iv_one);
                } else {
                    ImgLoadUtil.load(this, R.drawable.icon_addpic_focused, iv_one);
                }
                break;
            case 2:
                if (url != null) {
                    ImgLoadUtil.load(this, url, iv_two);
                } else {
                    ImgLoadUtil.load(this, R.drawable.icon_addpic_focused, iv_two);
                }
                break;
        }
    }

    private void closeRefresh() {
        // All three replies must be in: for example, with campus and scores answered but time
        // still pending, the indicator keeps spinning.
        if (isTimeResult && isCampusResult && isScoresResult) {
            srl.setRefreshing(false);
        }
    }

    private void showSubmitButton() {
        // Time, class and scores must all be ready; a new score request clears isScoresReady and
        // hides the button again.
        if (isTimeReady&&isClassReady && isScoresReady) {
            bt_submit.setVisibility(View.VISIBLE);
        } else {
            bt_submit.setVisibility(View.GONE);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Only the campus and time flags are reset; isScoresResult keeps its earlier value, so
            // the indicator stops once these two replies come back, and the score list is not
            // reloaded.
            isCampusResult = false;
            isTimeResult = false;
            setTime(true);
            getCampusMap();
        }
    };

    private void deletePhoto(){
        if (photoUriCompress!=null) {
            // Entries for empty slots are null and are passed on as they are.
            for (String uri : photoUriCompress){
                PictureUtil.deleteTempFile(uri);
            }
            // Cleared so a later call, such as onDestroy after a successful submit, does nothing.
            photoUriCompress=null;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any compressed copies left by an upload that did not succeed before the screen
        // goes away.
        deletePhoto();
        super.onDestroy();
    }
}
