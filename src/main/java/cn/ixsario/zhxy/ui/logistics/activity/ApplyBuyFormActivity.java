/*
 * Runs a purchase-request form in which the user enters a type and content, picks a campus and a
 * department from spinners, builds an ordered list of approvers and may attach up to three photos.
 * init wires the views, inflates the single detail row and starts three POST requests whose
 * callbacks fill teacherList, both spinner adapters and the campusReady/departReady flags.
 * Approvers come back from ChooseTeacherActivity under request code 96, and photos come from the
 * gallery (PICTURE) or the camera (5001); each photo lands in photoUri at the slot held by
 * photoNo. submitApply checks its inputs in a fixed order, compresses the photos into temp files
 * tracked by photoUriCompress and posts a multipart form. onDestroy deletes those temp files.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import cn.ixsario.zhxy.base.BaseActivity;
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
 * 申购申请
 */
public class ApplyBuyFormActivity extends BaseActivity {
    /**
     * Approver candidates, first from the server and later replaced by the list the chooser
     * returns. Each entry's order field marks its place in the approval chain, with 0 meaning not
     * chosen.
     */
    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> teacherList;
    /**
     * Chosen approvers, held by reference from teacherList. This stays null until the first
     * chooser result arrives, and submitApply refuses to send while it is null or empty.
     */
    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> chooseTeacher;
    private PictureSelectPopupWindow photoUpload;
    private LinearLayout ll_details;
    private LinearLayout contain;//审批人布局
    private TextView tv_type, tv_content;
    private EditText et_type, et_content;
    /**
     * One sixth of the screen width, used as the width of the add-approver button. For example, a
     * 1080 px wide display gives 180 px.
     */
    private int width1;//选择老师的item宽度

    /**
     * Kept so submitApply can read the code and name of the item at each spinner's selected
     * position. It therefore relies on the spinner arrays being in the same order as
     * getData().getData().
     */
    private DepartListBean departListBean;
    private CampusListBean campusListBean;
    private Spinner sp_repair_campus, sp_repair_department;
    private Button bt_submit;

    private ImageView iv_one, iv_two, iv_zero;
    /**
     * Index 0 to 2 matches iv_zero, iv_one and iv_two, and a null entry means an empty slot.
     * photoUriCompress is rebuilt on every submit attempt and holds the compressed temp paths.
     */
    private String[] photoUri, photoUriCompress;   //图片的路径
    /**
     * Set by the image click handlers before the picker popup opens, then read by onActivityResult
     * and showPhoto to know which slot to fill or refresh.
     */
    private int photoNo;                    //当前选择的是第几张图片
    private final int PICTURE = 11;                  //选取图片；
    /**
     * Each flag turns true only when its list parses and has data. submitApply does nothing but
     * show a waiting toast until both are true.
     */
    private boolean departReady, campusReady;
    private LinearLayout ll_loding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_simaple);
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_title)).setText("申购申请");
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
        photoUpload.initPopupWindow(LayoutInflater.from(this), getWindow(), onClickListener);
        // Sized to match the three image views. photoUriCompress is left unallocated until a
        // submit.
        photoUri = new String[3];

        WindowManager wm1 = this.getWindowManager();
        // Display.getWidth is deprecated, which is why init suppresses deprecation warnings.
        width1 = wm1.getDefaultDisplay().getWidth() / 6;
        // Called before the network calls so that et_type and et_content exist before any submit
        // can read them.
        addDetail();
        getTeacherList();
        getCampusAndDepart();

    }

    /**
     * 添加一条详情
     */
    private void addDetail() {
        // Inflates without attaching and then inserts the row at index 0. The et_ and tv_ fields
        // are overwritten on each call, so only the latest row is ever read.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_apply_simaple, ll_details, false);
        LinearLayout root = view.findViewById(R.id.root);
        tv_type = root.findViewById(R.id.tv_type);
        tv_content = root.findViewById(R.id.tv_content);
        et_type = root.findViewById(R.id.et_type);
        et_content = root.findViewById(R.id.et_content);

        tv_type.setText("申购类型");
        tv_content.setText("申购内容");
        ll_details.addView(root, 0);
    }

    /**
     * 获取老师列表
     */
    public void getTeacherList() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // Success needs both the outer result 200 and a data result of "1". Only then is
                // teacherList stored and the add-approver button created; every failure path shows
                // the same retry toast.
                if (result != null) {
                    TeacherListBean teacherListBean = GsonUtils.jsonToBean(result, TeacherListBean.class);
                    if (teacherListBean != null && 200 == teacherListBean.getResult() && teacherListBean.getData() != null
                            && "1".equals(teacherListBean.getData().getResult())) {
                        teacherList = teacherListBean.getData().getData();
                        createAddView();
                    } else {
                        Toast.makeText(ApplyBuyFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(ApplyBuyFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://app.school-platform.example/zhyun_app/app/showteacherlist.html";
        Map<String, String> datas = new HashMap<>();
        // Sends an empty string when no token is stored.
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyBuyFormActivity.this, "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取校区部门
     */
    public void getCampusAndDepart() {

        // The campus and department requests run independently. On a null or unparsable reply the
        // matching flag stays false and no toast is shown, so submitApply keeps refusing with its
        // waiting message.
        HttpClientUtil httpClientUtilCampus = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    campusListBean = GsonUtils.jsonToBean(result, CampusListBean.class);
                    if (campusListBean != null && campusListBean.getData() != null && campusListBean.getData().getData() != null) {
                        String[] campuses = campusListBean.getData().toStringArray();
                        ArrayAdapter<String> campusAdapter = new ArrayAdapter<>(ApplyBuyFormActivity.this, android.R.layout.simple_spinner_item, campuses);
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
                        ArrayAdapter<String> departAdapter = new ArrayAdapter<>(ApplyBuyFormActivity.this, android.R.layout.simple_spinner_item, departs);
                        sp_repair_department.setAdapter(departAdapter);
                        departReady = true;
                    }
                }
            }
        });
        String url_campus = "https://app.school-platform.example/zhyun_app/app/showcampuslist.html";
        String url_depart = "https://app.school-platform.example/zhyun_app/app/showdepartlist.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // Both posts share one try block, so if the campus post throws, the department request is
        // never sent.
        try {
            httpClientUtilCampus.postRequest(url_campus, datas);
            httpClientUtilDepart.postRequest(url_depart, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyBuyFormActivity.this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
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
     * 当点击提交申请按钮要执行的一系列操作
     */
    private void submitApply() {
        // Checks run in this order: both lists loaded, at least one approver chosen, both text
        // fields non-empty, then valid spinner positions. The first check that fails shows its
        // toast and stops the submit.
        if (campusReady && departReady) {
            if (chooseTeacher != null && chooseTeacher.size() != 0) {
                String typeStr = et_type.getText().toString();
                String contentStr = et_content.getText().toString();
                if (!TextUtils.isEmpty(typeStr) && !TextUtils.isEmpty(contentStr)) {
                    // Builds code-name-order entries joined by commas; for example, two approvers
                    // give "c1-n1-2,c2-n2-1". The trailing comma is removed next, which is only
                    // possible because the list was checked to be non-empty.
                    StringBuilder teachId = new StringBuilder();
                    for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                        teachId.append(teacherInfo.getCode()).append("-").append(teacherInfo.getName()).append("-").append(teacherInfo.getOrder()).append(",");
                    }
                    teachId.deleteCharAt(teachId.length() - 1);//删除最后一个逗号
                    final int campusPosition = sp_repair_campus.getSelectedItemPosition();
                    final int departmentPosition = sp_repair_department.getSelectedItemPosition();
                    // getSelectedItemPosition returns -1 when nothing is selected, for example
                    // when an adapter is empty, and that case would make the list lookups below
                    // fail.
                    if (campusPosition < 0 || departmentPosition < 0) {
                        Toast.makeText(ApplyBuyFormActivity.this, "请选择校区部门", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //////////////////////////////////提交////////////////////////////////////////////
                    HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                        @Override
                        public void OnGetData(String result) {
                            // The loading overlay is hidden before the reply is parsed, so it goes
                            // away whether or not the submit succeeded.
                            ll_loding.setVisibility(View.GONE);
                            ReturnBean bj = GsonUtils.jsonToBean(result, ReturnBean.class);
                            // A data result of "1" counts as success. The activity then closes,
                            // and onDestroy removes the compressed temp files.
                            if (bj != null && bj.getData() != null && "1".equals(bj.getData().getResult())) {
                                Toast.makeText(ApplyBuyFormActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ApplyBuyFormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    Map<String, String> data = new HashMap<>();
                    Map<String, String> files = new HashMap<>();

                    data.put("token", SPManager.getString("token", ""));
                    // The selected spinner positions are used directly as indexes into the bean
                    // lists.
                    data.put("campusCode", campusListBean.getData().getData().get(campusPosition).getCode());
                    data.put("campusName", campusListBean.getData().getData().get(campusPosition).getCampusName());
                    data.put("depCode", departListBean.getData().getData().get(departmentPosition).getDepartCode());
                    data.put("depName", departListBean.getData().getData().get(departmentPosition).getDepartName());
                    data.put("purchaseType", typeStr);
                    data.put("purchaseContent", contentStr);

                    data.put("codeAndName", teachId.toString());
                    //////////////////////////////照片压缩////////////////////////////////////////////

                    photoUriCompress = new String[3];
                    int i;
                    // Each filled slot is downscaled with getSmallBitmap and written out by
                    // savePhoto, whose returned path is kept for upload and for deletion in
                    // onDestroy.
                    for (i = 0; i < 3; i++) {
                        if (photoUri[i] != null) {
                            PictureUtil pictureUtil = new PictureUtil();
                            Bitmap thumbnailImg = pictureUtil.getSmallBitmap(photoUri[i]);
                            photoUriCompress[i] = photoUpload.savePhoto(thumbnailImg, null);
                        }
                    }
                    // Keys keep the slot number, so gaps stay as gaps. For example, if only slot 2
                    // is filled, the single file is sent as "pic3".
                    for (i = 0; i < 3; i++) {
                        if (photoUriCompress[i] != null) {
                            files.put("pic" + (i + 1), photoUriCompress[i]);
                        }
                    }


                    String url = "https://app.school-platform.example/zhyun_app/app/savePurchase.html";
                    try {
                        // The overlay is shown before posting and hidden either in the callback or
                        // in the catch below.
                        ll_loding.setVisibility(View.VISIBLE);
                        httpClientUtil.postRequestByXUtils(url, data, files);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ApplyBuyFormActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        ll_loding.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(ApplyBuyFormActivity.this, "请输入申购详情", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ApplyBuyFormActivity.this, "请选择审批人", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ApplyBuyFormActivity.this, "正在获取校区部门", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;
        Uri selectedImage;
        // For a gallery pick, the DATA column of the returned content Uri is queried to get a file
        // path. If the query or the cursor throws, the path falls back to Uri.getPath.
        if ((PICTURE == requestCode) && (Activity.RESULT_OK == resultCode) && (null != data)) {
            selectedImage = data.getData();
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            } catch (Exception e) {
                path = selectedImage.getPath();
            }
            photoUri[photoNo] = path;
            showPhoto();

        } else if ((5001 == requestCode) && (Activity.RESULT_OK == resultCode)) {
            // 拍照返回
            if (HeadImageUtils.imageUriFromCamera != null) {
                photoUri[photoNo] = HeadImageUtils.getRealFilePath(ApplyBuyFormActivity.this, HeadImageUtils.imageUriFromCamera);
                PictureUtil.galleryAddPic(ApplyBuyFormActivity.this, photoUri[photoNo]);
                showPhoto();
            } else {
                Toast.makeText(ApplyBuyFormActivity.this, "您的SD卡不可用\n请从相册选择照片", Toast.LENGTH_SHORT).show();
            }
        } else if (null != data && 96 == requestCode) {
            // Replaces the candidate list with the chooser's copy, whose order fields mark the
            // selection. number is how many were chosen, and it defaults to 1 when the extra is
            // absent.
            teacherList = data.getParcelableArrayListExtra("teacherList");
            int number = data.getIntExtra("number", 1);
            // On the first result the add button already exists from the teacher-list callback. On
            // later results the container is cleared and a fresh add button is created before the
            // approver items are re-added.
            if (chooseTeacher == null) {
                chooseTeacher = new ArrayList<>();
            } else {
                chooseTeacher.clear();
                contain.removeAllViews();
                createAddView();
            }

            // Walks from number down to 1 and takes the first teacher with each order value. For
            // example, number 3 gives chooseTeacher = [order3, order2, order1].
            for (int i = number; i > 0; i--) {
                for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : teacherList) {
                    if (i == teacherInfo.getOrder()) {
                        chooseTeacher.add(teacherInfo);
                        break;
                    }
                }
            }

            for (final TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                LayoutInflater inflater = LayoutInflater.from(this);
                final LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_leave_teacher, contain, false);
                ImageView iv = item.findViewById(R.id.civ);
                TextView name = item.findViewById(R.id.name);
                ImgLoadUtil.load(this, teacherInfo.getHead(), iv);
                name.setText(teacherInfo.getName());

                // Inserting each item at index 0 reverses the list for display. [order3, order2,
                // order1] therefore shows as 1, 2, 3, with the add button, inserted earlier, last.
                contain.addView(item, 0);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping an approver removes it, resets its order to 0 and closes the gap
                        // above it. For example, removing order 2 from 1, 2, 3 turns 3 into 2;
                        // because these are the same objects as in teacherList, the next chooser
                        // launch sees the updated orders.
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
        System.gc();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void createAddView() {
        // setPaddingRelative needs API 17. Below that no add button is created, so approvers
        // cannot be chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ImageView ivs = new ImageView(this);
            ViewGroup.LayoutParams SJParam = new ViewGroup.LayoutParams(width1, ViewGroup.LayoutParams.MATCH_PARENT);
            ivs.setLayoutParams(SJParam);
            ivs.setPaddingRelative(10, 10, 10, 10);
            ivs.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivs.setImageResource(R.drawable.add_pic);
            contain.addView(ivs, 0);
            ivs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyBuyFormActivity.this, ChooseTeacherActivity.class);
                    // The number extra is added only once chooseTeacher exists, so before any
                    // selection the chooser gets no count.
                    intent.putExtra("teacherList", teacherList);
                    if (chooseTeacher != null) {
                        intent.putExtra("number", chooseTeacher.size());
                    }
                    ApplyBuyFormActivity.this.startActivityForResult(intent, 96);
                }
            });
        }
    }

    /**
     * One listener serves both the activity's views and the popup's buttons, because it is also
     * passed to initPopupWindow. Ids are matched in order and unknown ids are ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.ll_return == id) {
                ApplyBuyFormActivity.this.finish();
            } else if (R.id.fl_show_add_photo == id) {
                ApplyBuyFormActivity.this.findViewById(R.id.ll_add_photo).setVisibility(View.VISIBLE);
            } else if (R.id.iv_zero == id) {
                // Tapping a filled slot clears it instead of replacing it, and tapping an empty
                // slot opens the picker popup. The same pattern holds for slots 1 and 2.
                photoNo = 0;
                if (photoUri[0] != null) {
                    photoUri[0] = null;
                    showPhoto();
                } else {
                    photoUpload.showPop();
                }
            } else if (R.id.iv_one == id) {
                photoNo = 1;
                if (photoUri[1] != null) {
                    photoUri[1] = null;
                    showPhoto();
                } else {
                    photoUpload.showPop();
                }
            } else if (R.id.iv_two == id) {
                photoNo = 2;
                if (photoUri[2] != null) {
                    photoUri[2] = null;
                    showPhoto();
                } else {
                    photoUpload.showPop();
                }
            } else if (R.id.cancel == id || R.id.flMaskLayer == id) {
                photoUpload.dismiss();
            } else if (R.id.camera == id) {
                photoUpload.dismiss();
                HeadImageUtils.openCameraImage(ApplyBuyFormActivity.this);
            } else if (R.id.photo == id) {
                // The gallery picker returns to onActivityResult under PICTURE, which then fills
                // slot photoNo.
                Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, PICTURE);
                photoUpload.dismiss();
            } else if (R.id.bt_submit == id) {
                submitApply();
            }
        }
    };

    /**
     * 删除临时文件
     */
    private void deletePhoto() {
        // The array is set to null after deletion, so a second call does nothing until another
        // submit rebuilds it.
        if (photoUriCompress != null) {
            for (String uri : photoUriCompress) {
                PictureUtil.deleteTempFile(uri);
            }
            photoUriCompress = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the compressed uploads whether the activity closes after a successful submit or
        // is left by the user.
        deletePhoto();
        super.onDestroy();
    }
}
