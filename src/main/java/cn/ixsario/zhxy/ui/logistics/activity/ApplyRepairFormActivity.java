/*
 * Collects a repair request (a type, a content text, a campus, a department, up to three photos
 * and an ordered list of approvers) and posts it as a multipart form. init wires the views and
 * starts three independent requests, for approvers, campuses and departments, whose callbacks fill
 * teacherList, the two spinner adapters and the campusReady/departReady flags. Photos come back
 * through onActivityResult into photoUri at the slot last tapped, held in photoNo. Approvers come
 * back from ChooseTeacherActivity under request code 96 and are rebuilt into chooseTeacher and the
 * avatar row. submitApply checks the flags, approvers and texts, compresses the photos into
 * photoUriCompress, and onDestroy deletes those copies.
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
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.HeadImageUtils;
import cn.ixsario.zhxy.utils.PictureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报修申请表
 */
public class ApplyRepairFormActivity extends FragmentActivity {

    /**
     * Receives the detail block inflated by addDetail, inserted at index 0.
     */
    private LinearLayout ll_details;
    private TextView tv_type;
    private TextView tv_content;
    /**
     * The two edit texts are found inside the inflated detail block and are read only by
     * submitApply.
     */
    private EditText et_type;
    private EditText et_content;

    /**
     * Row of approver avatars plus the add button from createAddView; it is emptied and refilled
     * each time approvers come back from the chooser.
     */
    private LinearLayout contain;

    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> teacherList; //所有审批人列表
    /**
     * Stays null until the first chooser result arrives; submitApply treats null the same as an
     * empty list.
     */
    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> chooseTeacher;//已选审批人
    /**
     * One sixth of the default display width in pixels, used as the add button's width; a
     * 1080-pixel-wide display gives 180.
     */
    private int width1;

    private Button bt_submit;

    /**
     * iv_zero, iv_one and iv_two show photo slots 0, 1 and 2 respectively.
     */
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_zero;

    private PictureSelectPopupWindow photoUpload; //选择照片的popup
    /**
     * Index matches photoNo; a null entry means the slot is empty and shows the add placeholder.
     */
    private String[] photoUri; //选择的图片路径（相机，相册）
    /**
     * Set when a slot is tapped and read again when the picture result arrives, so it routes each
     * result to the slot that asked for it.
     */
    private int photoNo;// 选择的是哪张照片 0.1.2

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private final int PICTURE = 11;

    private Spinner sp_repair_campus; //校区
    private Spinner sp_repair_department; //部门

    /**
     * Kept so submitApply can turn the selected spinner position into a code and name by indexing
     * getData().getData(), which relies on the adapter array and that list sharing one order.
     */
    private DepartListBean departListBean;

    private CampusListBean campusListBean;

    private boolean campusReady; //是否已拿到校区信息
    private boolean departReady; //是否已拿到部门信息

    /**
     * Loading overlay shown while the submit request is in flight.
     */
    private LinearLayout ll_loding;

    /**
     * Paths of compressed copies written during submit, one per filled slot and null for empty
     * ones; onDestroy deletes them.
     */
    private String[] photoUriCompress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_simaple);

        // All view setup and the three network loads start from init.
        init();
    }

    /**
     * Views are looked up before addDetail and the network calls, because addDetail needs
     * ll_details and the callbacks touch the spinners and contain.
     */
    private void init() {
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("报修申请");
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
        bt_submit.setOnClickListener(onClickListener);
        iv_one.setOnClickListener(onClickListener);
        iv_two.setOnClickListener(onClickListener);
        iv_zero.setOnClickListener(onClickListener);

        photoUpload = new PictureSelectPopupWindow();
        // The popup shares onClickListener, so its cancel, mask, camera and album buttons are
        // dispatched by id in onClick.
        photoUpload.initPopupWindow(LayoutInflater.from(this), getWindow(), onClickListener);
        // Three slots, all null at start, meaning no photos chosen.
        photoUri = new String[3];

        WindowManager wm1 = this.getWindowManager();
        width1 = wm1.getDefaultDisplay().getWidth() / 6;

        // The detail block is built first; the approver, campus and department loads then run with
        // no ordering between them.
        addDetail();
        getTeacherList();
        getCampusAndDepart();
    }

    /**
     * 添加报修详情
     */
    private void addDetail() {
        // Inflated with attachToRoot false and then added at index 0, so the detail block sits
        // first in ll_details whatever the layout already holds.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_apply_simaple, ll_details, false).findViewById(R.id.root);
        tv_type = (TextView) root.findViewById(R.id.tv_type);
        tv_content = (TextView) root.findViewById(R.id.tv_content);
        et_type = (EditText) root.findViewById(R.id.et_type);
        et_content = (EditText) root.findViewById(R.id.et_content);
        tv_type.setText("报修类型");
        tv_content.setText("报修内容");
        ll_details.addView(root, 0);
    }

    /**
     * 获取审批人列表
     */
    public void getTeacherList() {
        // Succeeds only when the body is non-null, parses, carries result 200 and inner result
        // "1"; then the list is stored and the add button created. Every other path shows the same
        // retry toast.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    TeacherListBean teacherListBean = GsonUtils.jsonToBean(result, TeacherListBean.class);
                    if (teacherListBean != null && 200 == teacherListBean.getResult() && teacherListBean.getData() != null) {
                        if ("1".equals(teacherListBean.getData().getResult())) {
                            teacherList = teacherListBean.getData().getData();
                            createAddView();
                        } else {
                            Toast.makeText(ApplyRepairFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ApplyRepairFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ApplyRepairFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String url = "https://app.school-service.example/zhyun_app/app/showteacherlist.html";
        Map<String, String> datas = new HashMap<>();
        // The token comes from SPManager, with an empty string when none is stored.
        datas.put("token", SPManager.getString("token", ""));

        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            // A send failure only shows a toast; nothing retries the load.
            Toast.makeText(ApplyRepairFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取校区和部门列表
     */
    public void getCampusAndDepart() {
        // One client per list, each callback setting only its own flag, so submitApply waits until
        // both lists have parsed. A failed or empty response leaves its flag false and its spinner
        // empty, with no toast.
        HttpClientUtil httpClientUtilCampus = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    campusListBean = GsonUtils.jsonToBean(result, CampusListBean.class);
                    if (campusListBean != null && campusListBean.getData() != null && campusListBean.getData().getData() != null) {
                        String[] campuses = campusListBean.getData().toStringArray();
                        ArrayAdapter<String> campusAdapter = new ArrayAdapter<>(ApplyRepairFormActivity.this, android.R.layout.simple_spinner_item, campuses);
                        // Each spinner shows the string array built from the parsed data, and its
                        // positions line up with that array.
                        sp_repair_campus.setAdapter(campusAdapter);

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
                        ArrayAdapter<String> departAdapter = new ArrayAdapter<>(ApplyRepairFormActivity.this, android.R.layout.simple_spinner_item, departs);
                        sp_repair_department.setAdapter(departAdapter);

                        departReady = true;
                    }
                }
            }
        });

        String url_campus = "https://app.school-service.example/zhyun_app/app/showcampuslist.html";
        String url_depart = "https://app.school-service.example/zhyun_app/app/showdepartlist.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));

        try {
            // Both requests share one parameter map; if the campus post throws, the department
            // post is never sent and departReady stays false.
            httpClientUtilCampus.postRequest(url_campus, datas);
            httpClientUtilDepart.postRequest(url_depart, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyRepairFormActivity.this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One listener for the page, the photo slots and the popup buttons, dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (R.id.ll_return == i) {
                finish();
            } else if (R.id.fl_show_add_photo == i) {
                findViewById(R.id.ll_add_photo).setVisibility(View.VISIBLE);
            } else if (R.id.iv_zero == i) {
                // Tapping a filled slot clears it and redraws the placeholder; tapping an empty
                // one opens the picker, and photoNo records which slot the result belongs to.
                photoNo = 0;
                if (photoUri[0] != null) {
                    photoUri[0] = null;
                    showPhoto();
                } else {
                    photoUpload.showPop();
                }
            } else if (R.id.iv_one == i) {
                photoNo = 1;
                if (photoUri[1] != null) {
                    photoUri[1] = null;
                    showPhoto();
                } else {
                    photoUpload.showPop();
                }
            } else if (R.id.iv_two == i) {
                photoNo = 2;
                if (photoUri[2] != null) {
                    photoUri[2] = null;
                    showPhoto();
                } else {
                    photoUpload.showPop();
                }
            } else if (R.id.cancel == i || R.id.flMaskLayer == i) {// 关闭选择照片布局
                photoUpload.dismiss();
            } else if (R.id.camera == i) {// 拍照
                photoUpload.dismiss();
                // onActivityResult's 5001 branch reads the resulting picture from
                // HeadImageUtils.imageUriFromCamera.
                HeadImageUtils.openCameraImage(ApplyRepairFormActivity.this);
            } else if (R.id.photo == i) {// 相册
                // The album result arrives under PICTURE and is resolved to a file path in
                // onActivityResult.
                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ApplyRepairFormActivity.this.startActivityForResult(picture, PICTURE);
                photoUpload.dismiss();
            } else if (R.id.bt_submit == i) {
                submitApply();
            }
        }
    };

    private void showPhoto() {
        switch (photoNo) {
            case 0:
                if (photoUri[photoNo] != null) {
                    ImgLoadUtil.load(ApplyRepairFormActivity.this, "file://" + photoUri[photoNo], iv_zero);
                } else {
                    ImgLoadUtil.load(ApplyRepairFormActivity.this, R.drawable.icon_addpic_unfocused, iv_zero);
                }
                break;
            case 1:
                if (photoUri[photoNo] != null) {
                    ImgLoadUtil.load(ApplyRepairFormActivity.this, "file://" + photoUri[photoNo], iv_one);
                } else {
                    ImgLoadUtil.load(ApplyRepairFormActivity.this, R.drawable.icon_addpic_unfocused, iv_one);
                }
                break;
            case 2:
                if (photoUri[photoNo] != null) {
                    ImgLoadUtil.load(ApplyRepairFormActivity.this, "file://" + photoUri[photoNo], iv_two);
                } else {
                    ImgLoadUtil.load(ApplyRepairFormActivity.this, R.drawable.icon_addpic_unfocused, iv_two);
                }
                break;
        }
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        // Checks run in order: both lists loaded, at least one approver, both texts non-empty,
        // then valid spinner positions.
        if (campusReady && departReady) {
            if (chooseTeacher == null || chooseTeacher.size() == 0) {
                Toast.makeText(ApplyRepairFormActivity.this, "请选择审批人", Toast.LENGTH_SHORT).show();
            } else {
                String typeStr = et_type.getText().toString();
                String contentStr = et_content.getText().toString();

                if (TextUtils.isEmpty(typeStr) || TextUtils.isEmpty(contentStr)) {
                    Toast.makeText(this, "请输入报修详情", Toast.LENGTH_SHORT).show();
                } else {
                    //审批人
                    StringBuilder teachIds = new StringBuilder();
                    for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                        // Each approver becomes code-name-order, joined by commas; approvers (c1,
                        // n1, order 2) and (c2, n2, order 1) give "c1-n1-2,c2-n2-1" once the
                        // trailing comma is removed. The guard above keeps the builder non-empty.
                        teachIds.append(teacherInfo.getCode()).append("-")
                                .append(teacherInfo.getName()).append("-")
                                .append(teacherInfo.getOrder()).append(",");
                    }
                    teachIds.deleteCharAt(teachIds.length() - 1);

                    int campusPosition = sp_repair_campus.getSelectedItemPosition();
                    int departmentPosition = sp_repair_department.getSelectedItemPosition();
                    // getSelectedItemPosition returns -1 when nothing is selected, for example
                    // when a spinner's adapter is empty.
                    if (campusPosition < 0 || departmentPosition < 0) {
                        Toast.makeText(ApplyRepairFormActivity.this, "请选择校区部门", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                        @Override
                        public void OnGetData(String result) {

                            // The overlay is hidden first, whatever the response holds.
                            ll_loding.setVisibility(View.GONE);

                            ReturnBean bj = GsonUtils.jsonToBean(result, ReturnBean.class);
                            // The submission counts as successful only when the response parses
                            // and its data carries a result of "1". Any other response,
                            // including a null body, shows the failure toast and keeps the form
                            // open.
                            if (bj != null && bj.getData() != null && "1".equals(bj.getData().getResult())) {
                                Toast.makeText(ApplyRepairFormActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ApplyRepairFormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    Map<String, String> data = new HashMap<>();
                    Map<String, String> files = new HashMap<>();
                    data.put("token", SPManager.getString("token", ""));
                    // The positions checked above index directly into the parsed lists kept from
                    // the load callbacks.
                    data.put("campusCode", campusListBean.getData().getData().get(campusPosition).getCode());
                    data.put("campusName", campusListBean.getData().getData().get(campusPosition).getCampusName());
                    data.put("depCode", departListBean.getData().getData().get(departmentPosition).getDepartCode());
                    data.put("depName", departListBean.getData().getData().get(departmentPosition).getDepartName());
                    data.put("repairStyle", typeStr);
                    data.put("repairContent", contentStr);
                    data.put("codeAndName", teachIds.toString());

                    // Each filled slot is shrunk with getSmallBitmap and written by savePhoto,
                    // whose returned path is kept for the upload and later deletion.
                    photoUriCompress = new String[3];
                    for (int i = 0; i < 3; i++) {
                        //图片压缩
                        if (photoUri[i] != null) {
                            PictureUtil pictureUtil = new PictureUtil();
                            Bitmap thumbnailImg = pictureUtil.getSmallBitmap(photoUri[i]);
                            photoUriCompress[i] = photoUpload.savePhoto(thumbnailImg, null);
                        }
                    }

                    // File keys keep the slot number: if only slot 2 holds a photo, the form
                    // carries just "pic3".
                    for (int i = 0; i < 3; i++) {
                        if (photoUriCompress[i] != null) {
                            files.put("pic" + (i + 1), photoUriCompress[i]);
                        }
                    }

                    String url = "https://app.school-service.example/zhyun_app/app/saveRepairApplyList.html";

                    try {
                        // Shown before posting and hidden again if the post throws, so the overlay
                        // never stays up after a failed send.
                        ll_loding.setVisibility(View.VISIBLE);
                        httpClientUtil.postRequestByXUtils(url, data, files);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ApplyRepairFormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        ll_loding.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            Toast.makeText(this, "正在获取校区部门", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album branch: the content URI is resolved through the DATA column; if the query or
        // lookup throws, the URI's own path is used instead.
        if (PICTURE == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                Uri selectedImage = data.getData();
                String path;
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                } catch (Exception e) {
                    path = selectedImage.getPath();
                }
                // Stored in the slot that opened the picker, then only that slot is redrawn.
                photoUri[photoNo] = path;
                showPhoto();
            }
        } else if (5001 == requestCode && RESULT_OK == resultCode) {
            // 判断SD卡是否可用
            if (HeadImageUtils.imageUriFromCamera != null) {
                // Camera branch: the real file path is stored in the current slot and registered
                // with the gallery before the slot is redrawn.
                photoUri[photoNo] = HeadImageUtils.getRealFilePath(this, HeadImageUtils.imageUriFromCamera);
                PictureUtil.galleryAddPic(this, photoUri[photoNo]);
                showPhoto();
            } else {
                Toast.makeText(this, "您的SD卡不可用\n请从相册选择照片", Toast.LENGTH_SHORT).show();
            }
        } else if (null != data) {
            // Approver branch, taken for any result code as long as data is present; the chooser
            // returns the full list with updated orders and the number of picked approvers.
            if (96 == requestCode) {
                teacherList = data.getParcelableArrayListExtra("teacherList");
                // Defaults to one approver when the count is absent.
                int number = data.getIntExtra("number", 1);
                // On the first return the add button from getTeacherList is kept; on later returns
                // the row is emptied and the add button recreated before the avatars are added
                // again.
                if (chooseTeacher == null) {
                    chooseTeacher = new ArrayList<>();
                } else {
                    chooseTeacher.clear();
                    contain.removeAllViews();
                    createAddView();
                }
                // Picks, for each order from number down to 1, the first teacher holding that
                // order; with number 3 the list becomes order 3, 2, then 1.
                for (int i = number; i > 0; i--) {
                    for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : teacherList) {
                        if (i == teacherInfo.getOrder()) {
                            chooseTeacher.add(teacherInfo);
                            break;
                        }
                    }
                }
                for (final TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                    final LinearLayout item = (LinearLayout) LayoutInflater.from(ApplyRepairFormActivity.this)
                            .inflate(R.layout.item_leave_teacher, contain, false);
                    ImageView iv = (ImageView) item.findViewById(R.id.civ);
                    TextView name = (TextView) item.findViewById(R.id.name);
                    ImgLoadUtil.load(ApplyRepairFormActivity.this, teacherInfo.getHead(), iv);
                    name.setText(teacherInfo.getName());
                    // Each avatar goes in at index 0, so with orders 3, 2, 1 added in turn the row
                    // reads 1, 2, 3 and the add button ends up last.
                    contain.addView(item, 0);

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removing an avatar zeroes its order and shifts every higher order
                            // down by one, keeping orders consecutive; removing order 2 from 1, 2,
                            // 3 leaves 1 and 2.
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
        // A collection is requested after every result, before the base class handles it.
        System.gc();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void createAddView() {
        // The add button is created only from API 17 up, where setPaddingRelative exists; below
        // that no add button is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ImageView ivs = new ImageView(this);
            ivs.setLayoutParams(new ViewGroup.LayoutParams(width1, ViewGroup.LayoutParams.MATCH_PARENT));
            ivs.setPaddingRelative(10, 10, 10, 10);
            ivs.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivs.setImageResource(R.drawable.add_pic);
            // Added at index 0, so it sits before any avatars already in the row at that moment.
            contain.addView(ivs, 0);
            ivs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyRepairFormActivity.this, ChooseTeacherActivity.class);
                    // The chooser gets the full list and the current count as number; the count is
                    // left out while chooseTeacher is still null.
                    intent.putExtra("teacherList", teacherList);
                    if (chooseTeacher != null) {
                        intent.putExtra("number", chooseTeacher.size());
                    }
                    ApplyRepairFormActivity.this.startActivityForResult(intent, 96);
                }
            });
        }
    }

    /**
     * 删除压缩后的临时图片
     */
    private void deletePhoto() {
        // Runs only after a submit has produced compressed copies; clearing the field makes a
        // second call do nothing.
        if (photoUriCompress != null) {
            for (String aPhotoUri : photoUriCompress) {
                PictureUtil.deleteTempFile(aPhotoUri);
            }
            photoUriCompress = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Temporary copies are removed whenever the page closes, including the finish after a
        // successful submit.
        deletePhoto();
        super.onDestroy();
    }
}
