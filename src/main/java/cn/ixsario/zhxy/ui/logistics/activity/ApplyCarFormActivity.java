/*
 * Builds and submits a car-use request form. init() binds the views, inflates one detail block
 * through addDetail(), and starts three token-bearing POST requests: the approver list, the campus
 * list and the department list. Their callbacks fill teacherList and the two spinners, and set
 * campusReady and departReady. The user fills up to three photo slots through the popup (gallery
 * or camera) and picks approvers in ChooseTeacherActivity. onActivityResult writes the outcome
 * into photoUri[photoNo] or chooseTeacher. submitApply() checks all of this, compresses the photos
 * into temporary files and posts everything as one multipart request. onDestroy removes those
 * temporary files.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import cn.ixsario.zhxy.popupWindow.PictureSelectPopupWindow;
import cn.ixsario.zhxy.utils.DateTimePickDialogUtil;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.HeadImageUtils;
import cn.ixsario.zhxy.utils.PictureUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the form state in fields because the network callbacks, the click listener and
 * onActivityResult all read and write it at different times.
 */
public class ApplyCarFormActivity extends FragmentActivity {
  private LinearLayout ll_details,ll_loding;
  private DateTimePickDialogUtil dateTimePicKDialog;
  private ImageView iv_zero, iv_one, iv_two;

  private LinearLayout contain;
  /**
   * Approver candidates. They come first from the server and are later replaced by the list that
   * ChooseTeacherActivity returns, whose items carry each approver's chosen order.
   */
  private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> teacherList;
  /**
   * Approvers in the order onActivityResult collected them. It stays null until the first result
   * arrives from the approver picker.
   */
  private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> chooseTeacher;
  /**
   * Width of the add-approver button that createAddView builds.
   */
  private int width1;
  /**
   * Set by the image click handlers before the picker opens. onActivityResult and showPhoto both
   * use it to choose the slot, so it must not change between opening the picker and receiving the
   * result.
   */
  private int photoNo;// 当前操作的图片序号
  private final int PICTURE = 11;// 从图库选择图片的请求码
  /**
   * Three slots, where null means empty. Index 0 belongs to iv_zero, 1 to iv_one and 2 to iv_two.
   */
  private String[] photoUri;// 选中图片的路径
  private PictureSelectPopupWindow photoUpload;

  private EditText et_car_reason;//用车原因
  private TextView tv_origin_time;//出发时间
  private TextView tv_return_time;//回来时间
  private EditText et_origin_location;//出发地点
  private EditText et_return_location;//回来地点
  private EditText et_car_type;//车辆类型
  private EditText et_car_number;//车辆数量
  private EditText et_car_ask;//车辆要求
  private EditText et_car_remarks;//备注
  private Button bt_submit;

  /**
   * Paths of the compressed copies made at submit time, index-aligned with photoUri. deletePhoto
   * clears them.
   */
  private String[] photoUriCompress;
  private TextView tv_money_sum;
  private Spinner sp_repair_campus,sp_repair_department;
  /**
   * Kept so submitApply can map a spinner position back to the campus code and name.
   */
  private CampusListBean campusListBean;
  private DepartListBean departListBean;
  /**
   * Set only once a spinner adapter has actually been installed. submitApply refuses to run until
   * both are true.
   */
  private boolean campusReady,departReady;

  /**
   * 第一次初始化
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reimbursement);
    init();
  }


  /**
   * Allocates photoUri and computes width1 before the network requests start. The approver
   * callback calls createAddView, which reads width1, and the click handlers index into photoUri.
   */
  private void init() {
    findViewById(R.id.ll_return).setOnClickListener(onClickListener);
    ((TextView) findViewById(R.id.tv_title)).setText("用车申请");// 标题
    // 添加一个明细事件
    findViewById(R.id.ll_add_detail).setOnClickListener(onClickListener);
    findViewById(R.id.fl_show_add_photo).setOnClickListener(onClickListener);
    ll_details = (LinearLayout) findViewById(R.id.ll_details);
    contain = (LinearLayout) findViewById(R.id.newleave_contain);
    sp_repair_campus = (Spinner) findViewById(R.id.sp_repair_campus);
    sp_repair_department = (Spinner) findViewById(R.id.sp_repair_department);
    bt_submit = (Button)findViewById(R.id.bt_submit);
    iv_one = (ImageView) findViewById(R.id.iv_one);
    iv_two = (ImageView) findViewById(R.id.iv_two);
    iv_zero = (ImageView) findViewById(R.id.iv_zero);
    ll_loding = (LinearLayout)findViewById(R.id.ll_loding);
    tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
    bt_submit.setOnClickListener(onClickListener);
    iv_one.setOnClickListener(onClickListener);
    iv_two.setOnClickListener(onClickListener);
    iv_zero.setOnClickListener(onClickListener);
    tv_money_sum.setVisibility(View.GONE);
    //照片
    photoUpload = new PictureSelectPopupWindow();
    photoUpload.initPopupWindow(LayoutInflater.from(this), getWindow(), onClickListener);
    photoUri = new String[3];
    WindowManager wm1 = this.getWindowManager();
    // One sixth of the display width, for example 1080 px gives 180 px per add button.
    width1 = wm1.getDefaultDisplay().getWidth() / 6;
    // 添加用车明细
    addDetail();
    getTeacherList();
    getCampusAndDepart();
  }

  /**
   * Clears ll_details and inflates a single detail block. It then points every form field
   * reference at that block's views, so submitApply reads whatever block was inflated last.
   */
  private void addDetail(){
    ll_details.removeAllViews();
    View detail = LayoutInflater.from(this).inflate(R.layout.layout_apply_car,ll_details,false);
    LinearLayout root = (LinearLayout)detail.findViewById(R.id.root);
    // 出发时间
    root.findViewById(R.id.ll_origin_time).setOnClickListener(onClickListener);
    // 回来时间
    root.findViewById(R.id.ll_return_time).setOnClickListener(onClickListener);


    tv_origin_time = (TextView) root.findViewById(R.id.tv_origin_time);
    tv_return_time = (TextView) root.findViewById(R.id.tv_return_time);
    et_car_reason = (EditText)root.findViewById(R.id.et_car_reason);
    et_origin_location = (EditText)root.findViewById(R.id.et_origin_location);
    et_return_location = (EditText)root.findViewById(R.id.et_return_location);
    et_car_type = (EditText)root.findViewById(R.id.et_car_type);
    et_car_number = (EditText)root.findViewById(R.id.et_car_number);
    et_car_ask = (EditText)root.findViewById(R.id.et_car_ask);
    et_car_remarks = (EditText)root.findViewById(R.id.et_car_remarks);
    // The picker starts from the current time, formatted by refFormatNowDate. The same instance
    // serves both time rows through onClickListener.
    dateTimePicKDialog = new DateTimePickDialogUtil(this, refFormatNowDate(), tv_return_time,null);
    ll_details.addView(root, 0);
  }

  /**
   * Posts the stored token to the server. A reply with result 200 and data.result "1" stores the
   * list and calls createAddView, so the add-approver button appears only after this succeeds. Any
   * other reply, or a null one, shows a retry toast.
   */
  public void getTeacherList() {
    HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
      @Override
      public void OnGetData(String result) {
        if (result != null) {
          TeacherListBean teacherListBean = GsonUtils.jsonToBean(result, TeacherListBean.class);
          if (teacherListBean != null
              && (200 == teacherListBean.getResult())
              && (teacherListBean.getData() != null)
              && ("1".equals(teacherListBean.getData().getResult()))) {
            teacherList = teacherListBean.getData().getData();
            createAddView();

          } else {
            Toast.makeText(ApplyCarFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(ApplyCarFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
        }
      }
    });
    String url = "https://app.campus-platform.example/zhyun_app/app/showteacherlist.html";
    Map<String, String> datas = new HashMap<>();
    // Reads the token from SPManager, falling back to an empty string when none is saved.
    datas.put("token", SPManager.getString("token", ""));
    try {
      httpClientUtil.postRequest(url, datas);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 获取校区和部门信息
   */
  public void getCampusAndDepart() {
    HttpClientUtil httpClientUtilCampus = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
      @Override
      public void OnGetData(String result) {
        if (result != null) {
          campusListBean = GsonUtils.jsonToBean(result, CampusListBean.class);
          if (campusListBean != null) {
            if (campusListBean.getData() != null && campusListBean.getData().getData() != null) {
              String[] campuses = campusListBean.getData().toStringArray();
              ArrayAdapter<String> campusAdapter = new ArrayAdapter<String>(ApplyCarFormActivity.this, android.R.layout.simple_spinner_item, campuses);//创建数组适配器
              sp_repair_campus.setAdapter(campusAdapter);
              campusReady = true;
            }
          }
        }
      }
    });
    HttpClientUtil httpClientUtilDepart = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
      @Override
      public void OnGetData(String result) {
        if (result != null) {
          departListBean = GsonUtils.jsonToBean(result, DepartListBean.class);
          if (departListBean != null) {
            if (departListBean.getData() != null && departListBean.getData().getData() != null) {
              String[] departs = departListBean.getData().toStringArray();
              ArrayAdapter<String> departAdapter = new ArrayAdapter<String>(ApplyCarFormActivity.this, android.R.layout.simple_spinner_item, departs);//创建数组适配器
              sp_repair_department.setAdapter(departAdapter);
              departReady = true;
            }
          }
        }
      }
    });
    String url_campus = "https://app.campus-platform.example/zhyun_app/app/showcampuslist.html";
    String url_depart = "https://app.campus-platform.example/zhyun_app/app/showdepartlist.html";
    Map<String, String> datas = new HashMap<>();
    datas.put("token", SPManager.getString("token", ""));
    try {
      // If this call throws, the department request below is never sent.
      httpClientUtilCampus.postRequest(url_campus, datas);
      httpClientUtilDepart.postRequest(url_depart, datas);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
    }
  }

  private void showPhoto() {
    switch (photoNo) {
      case 0:
        if (photoUri[photoNo] != null) {
          ImgLoadUtil.load(this, "file://" + photoUri[photoNo], iv_zero);
        } else {
          ImgLoadUtil.load(this, R.drawable.icon_addpic_unfocused, iv_zero);
        }
        break;
      case 1:
        if (photoUri[photoNo] != null) {
          ImgLoadUtil.load(this, "file://" + photoUri[photoNo], iv_one);
        } else {
          ImgLoadUtil.load(this, R.drawable.icon_addpic_unfocused, iv_one);
        }
        break;
      case 2:
        if (photoUri[photoNo] != null) {
          ImgLoadUtil.load(this, "file://" + photoUri[photoNo], iv_two);
        } else {
          ImgLoadUtil.load(this, R.drawable.icon_addpic_unfocused, iv_two);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 检验提交情况
   */
  private void submitApply() {
    // Both spinners must have adapters first. Otherwise the bean lookups further down would have
    // no list to index.
    if(!campusReady || !departReady){
      Toast.makeText(this, "正在获取校区部门", Toast.LENGTH_SHORT).show();
      return;
    }
    // At least one approver is required. This also guarantees the trailing comma that the loop
    // below adds.
    if(chooseTeacher == null || chooseTeacher.size() == 0){
      Toast.makeText(this, "请选择审批人", Toast.LENGTH_SHORT).show();
      return;
    }
    String carApplyReason = et_car_reason.getText().toString();
    String carApplyStartPlace =et_origin_location.getText().toString();
    String carApplyEndPlace =et_return_location.getText().toString();
    String carApplyStartDate =tv_origin_time.getText().toString();
    String carApplyEndDate =tv_return_time.getText().toString();
    String car_type = et_car_type.getText().toString();
    String car_number = et_car_number.getText().toString();
    String car_ask = et_car_ask.getText().toString();
    String carApplyNode = et_car_remarks.getText().toString();
    // 收集用车详情内容
    if(!TextUtils.isEmpty(carApplyReason) && !TextUtils.isEmpty(carApplyStartPlace) && !TextUtils.isEmpty(carApplyEndPlace) && !TextUtils.isEmpty(carApplyStartDate)
        && !TextUtils.isEmpty(carApplyEndDate) && !TextUtils.isEmpty(car_type) && !TextUtils.isEmpty(car_number) && !TextUtils.isEmpty(car_ask)){
      // Every field except remarks must be non-empty. Empty remarks are sent as "无".
      if(TextUtils.isEmpty(carApplyNode)){
        carApplyNode = "无";
      }
    }else {
      Toast.makeText(this, "请输入用车详情", Toast.LENGTH_SHORT).show();
      return;
    }
    // 用车详情：车辆类型-车辆数量-车辆要求

    StringBuilder carApplyDetail = new StringBuilder();
    // Joins type, number and requirement with dashes. For example, type "bus", number "2" and
    // requirement "AC" become "bus-2-AC".
    carApplyDetail.append(car_type).append("-").append(car_number).append("-").append(car_ask);


    // 收集审核人
    StringBuilder teachIds = new StringBuilder();
    // Encodes each approver as code-name-order and joins them with commas. For example, two
    // approvers become "T01-A-2,T02-B-1,", and the next line removes the trailing comma.
    for(TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher){
        teachIds.append(teacherInfo.getCode()).append("-")
            .append(teacherInfo.getName()).append("-")
            .append(teacherInfo.getOrder()).append(",");
    }
    teachIds.deleteCharAt(teachIds.length() - 1);
    final int campusPosition = sp_repair_campus.getSelectedItemPosition();
    final int departmentPosition = sp_repair_department.getSelectedItemPosition();
    // getSelectedItemPosition returns a negative value when nothing is selected, which would break
    // the list lookups below.
    if (campusPosition < 0 || departmentPosition < 0) {
      Toast.makeText(ApplyCarFormActivity.this, "请选择校区部门", Toast.LENGTH_SHORT).show();
      return;
    }
    // The loading overlay is hidden first in every outcome. Only a reply whose data.result is "1"
    // closes the form.
    HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
      @Override
      public void OnGetData(String result) {
        ll_loding.setVisibility(View.GONE);
        ReturnBean bj = GsonUtils.jsonToBean(result, ReturnBean.class);
        // Success is judged by data.result being "1", as for the approver list.
        if (bj != null && (bj.getData() != null) && "1".equals(bj.getData().getResult())) {
          Toast.makeText(ApplyCarFormActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
          finish();
        } else {
          Toast.makeText(ApplyCarFormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
        }
      }
    });
    Map<String, String> data = new HashMap<>();
    Map<String, String> files = new HashMap<>();
    data.put("token", SPManager.getString("token", ""));//令牌
    // The spinner position is used as an index into the bean list that the spinner's adapter was
    // built from.
    data.put("campusCode", campusListBean.getData().getData().get(campusPosition).getCode());
    data.put("campusName", campusListBean.getData().getData().get(campusPosition).getCampusName());
    data.put("depCode", departListBean.getData().getData().get(departmentPosition).getDepartCode());
    data.put("depName", departListBean.getData().getData().get(departmentPosition).getDepartName());
    data.put("carApplyDetail",carApplyDetail.toString());
    data.put("carApplyReason", carApplyReason);
    data.put("carApplyStartPlace", carApplyStartPlace);
    data.put("carApplyEndPlace",carApplyEndPlace);
    data.put("carApplyStartDate",carApplyStartDate);
    data.put("carApplyEndDate",carApplyEndDate);
    data.put("carApplyNode",carApplyNode);


    data.put("codeAndName",teachIds.toString());

    // 压缩图片
    photoUriCompress = new String[3];
    // Each filled slot is shrunk through getSmallBitmap and saved by the popup helper. The
    // resulting path goes into the matching index of photoUriCompress.
    for (int i = 0; i < 3; i++) {
      if (photoUri[i] != null) {
        PictureUtil tool = new PictureUtil();
        Bitmap b = tool.getSmallBitmap(photoUri[i]);
        photoUriCompress[i] = photoUpload.savePhoto(b, null);
      }
    }
    //添加图片文件
    for (int i = 0; i < 3; i++) {
      if (photoUriCompress[i] != null) {
        // The key keeps the slot number, so a photo only in the third slot is sent as "pic3".
        files.put("pic" + (i + 1), photoUriCompress[i]);
      }
    }

    String url = "https://app.campus-platform.example/zhyun_app/app/saveCarApply.html";
    try {
      // The overlay is shown before sending. The response callback hides it, or the catch block
      // does if sending throws.
      ll_loding.setVisibility(View.VISIBLE);
      httpClientUtil.postRequestByXUtils(url, data, files);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
      ll_loding.setVisibility(View.GONE);
    }
  }

  /**
   * 拍照或者选择图库获得图片，以及选择审批人后的结果
   *
   * @param requestCode
   * @param resultCode
   * @param data
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Three results are handled: gallery (PICTURE), camera (5001) and the approver picker (96).
    // Each photo result goes into slot photoNo.
    String path = null;
    if (PICTURE == requestCode && RESULT_OK == resultCode) {
      if (data != null) {
        Uri selectedImage = data.getData();
        // Reads the file path from the media DATA column. Any exception, such as a null cursor,
        // falls back to the Uri's own path.
        try {
          String[] proj = {MediaStore.Images.Media.DATA};
          Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
          int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          cursor.moveToFirst();
          path = cursor.getString(column_index);
        } catch (Exception e) {
          path = selectedImage.getPath();
        }
        photoUri[photoNo] = path;
        // 展示图片
        showPhoto();
      }
    } else if (5001 == requestCode && RESULT_OK == resultCode) {
      // The camera branch depends on HeadImageUtils.imageUriFromCamera. When it is null, no photo
      // is stored and the user is asked to use the gallery.
      if (HeadImageUtils.imageUriFromCamera != null) {
        path = HeadImageUtils.getRealFilePath(this, HeadImageUtils.imageUriFromCamera);
        photoUri[photoNo] = path;
        PictureUtil.galleryAddPic(this, path);
        // 展示图片
        showPhoto();
      } else {
        Toast.makeText(this, "您的SD卡不可用\n请从相册选择照片", Toast.LENGTH_SHORT).show();
      }
    }
    else if(data!=null && 96 == requestCode){
      teacherList = data.getParcelableArrayListExtra("teacherList");
      int number = data.getIntExtra("number",1);
      // On a repeat selection, the old list and views are cleared. removeAllViews also removes the
      // add button, so createAddView puts it back.
      if(chooseTeacher == null){
        chooseTeacher = new ArrayList<>();
      }else {
        chooseTeacher.clear();
        contain.removeAllViews();
        createAddView();
      }

      // 按审批顺序收集选中的审批人
      for(int i = number ; i> 0 ; i--){
        for(TeacherListBean.TeacherListData.TeacherInfo teacherInfo : teacherList){
          if(i == teacherInfo.getOrder()){
            chooseTeacher.add(teacherInfo);
            break;
          }
        }
      }
      for(final TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher){
        final LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher,contain,false);
        ImageView iv = (ImageView) item.findViewById(R.id.civ);
        TextView name = (TextView) item.findViewById(R.id.name);
        ImgLoadUtil.load(this, teacherInfo.getHead(), iv);
        name.setText(teacherInfo.getName());
        // Each item goes in at index 0 and pushes earlier ones right. Orders 3, 2, 1 therefore
        // display as 1, 2, 3, followed by the add button.
        contain.addView(item, 0);
        //点击删除
        item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            int index = teacherInfo.getOrder();
            contain.removeView(item);
            chooseTeacher.remove(teacherInfo);
            teacherInfo.setOrder(0);
            for(TeacherListBean.TeacherListData.TeacherInfo info:chooseTeacher){
              if(index < info.getOrder()){
                info.setOrder(info.getOrder()-1);
              }
            }

          }
        });
      }
    }
    System.gc();
    super.onActivityResult(requestCode, resultCode, data);
  }


  /**
   * Formats the current time as year年month月day日 HH:mm in 24-hour form. The date-time dialog uses
   * this as its initial value.
   */
  public String refFormatNowDate() {
    Date nowTime = new Date(System.currentTimeMillis());
    SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    String retStrFormatNowDate = sdFormatter.format(nowTime);
    return retStrFormatNowDate;
  }

  /**
   * A single listener dispatches by view id across the header, the time rows, the photo slots, the
   * popup buttons and submit.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int i = v.getId();
      if (R.id.ll_return == i) {//返回按钮
        finish();

      } else if (R.id.ll_origin_time == i) {
        dateTimePicKDialog.dateTimePicKDialog(tv_origin_time);
      } else if (R.id.ll_return_time == i) {
        // 判断是否选择了出发时间
        String time = tv_origin_time.getText().toString();
        // The return time can be chosen only after the departure time has text.
        if (!TextUtils.isEmpty(time)) {
          dateTimePicKDialog.dateTimePicKDialogs(tv_return_time,null);
        } else {
          Toast.makeText(ApplyCarFormActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT).show();
        }
      } else if (R.id.fl_show_add_photo == i) {
        findViewById(R.id.ll_add_photo).setVisibility(View.VISIBLE);
      } else if (R.id.iv_zero == i) {// 图片点击
        photoNo = 0;
        // Clicking a filled slot clears it immediately. Clicking an empty slot opens the picker
        // popup.
        if (photoUri[photoNo] != null) {
          photoUri[photoNo] = null;
          showPhoto();
        } else {
          photoUpload.showPop();
        }
      } else if (R.id.iv_one == i) {
        photoNo = 1;
        if (photoUri[photoNo] != null) {
          photoUri[photoNo] = null;
          showPhoto();
        } else {
          photoUpload.showPop();
        }
      } else if (R.id.iv_two == i) {
        photoNo = 2;
        if (photoUri[photoNo] != null) {
          photoUri[photoNo] = null;
          showPhoto();
        } else {
          photoUpload.showPop();
        }
      } else if (R.id.cancel == i || R.id.flMaskLayer == i) {
        photoUpload.dismiss();
      } else if (R.id.camera == i) {
        photoUpload.dismiss();
        // The camera result is later read from HeadImageUtils.imageUriFromCamera in
        // onActivityResult.
        HeadImageUtils.openCameraImage(ApplyCarFormActivity.this);
      } else if (R.id.photo == i) {
        Intent picture = new Intent(Intent.ACTION_PICK,
            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The request code PICTURE routes the result to the gallery branch of onActivityResult.
        startActivityForResult(picture, PICTURE);
        photoUpload.dismiss();
      } else if (R.id.bt_submit == i) {
        submitApply();
      }
    }
  };
  /**
   * 创建添加控件
   */
  private void createAddView(){
    if (Build.VERSION.SDK_INT >= 17) {
      ImageView ivs = new ImageView(this);
      ivs.setLayoutParams(new ViewGroup.LayoutParams(width1, ViewGroup.LayoutParams.MATCH_PARENT));
      ivs.setPaddingRelative(10, 10, 10, 10);
      ivs.setScaleType(ImageView.ScaleType.FIT_CENTER);
      ivs.setImageResource(R.drawable.add_pic);
      contain.addView(ivs, 0);
      ivs.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(ApplyCarFormActivity.this,ChooseTeacherActivity.class);
          intent.putExtra("teacherList",teacherList );
          if(chooseTeacher != null) {
            intent.putExtra("number", chooseTeacher.size());
          }
          startActivityForResult(intent,96);
        }
      });
    }
  }
  /**
   * 删除压缩照片
   */
  private void deletePhoto() {
    if (photoUriCompress != null) {
      for (String uri : photoUriCompress) {
        PictureUtil.deleteTempFile(uri);
      }
      photoUriCompress = null;
    }
  }

  @Override
  protected void onDestroy() {
    // Removes the temporary files before the activity goes away.
    deletePhoto();
    super.onDestroy();
  }


}
