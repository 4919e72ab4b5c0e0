/*
 * Expense reimbursement form screen: it builds rows of amount, type and detail that the user can
 * add or remove, keeps a running integer total, fills campus and department spinners and an
 * approver list from server requests, and lets the user attach up to three photos from the camera
 * or gallery. efDetailList, photoUri indexed by photoNo, and chooseTeacher are the shared state
 * that onClickListener, onActivityResult and submitApply read and write. The two ready flags hold
 * back submitApply until both spinner lists have arrived. On submit every row and approver is
 * encoded into strings, the photos are compressed into temporary copies, and all of it is posted
 * together with the stored token.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.animation.LayoutTransition;
import android.app.Activity;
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
import java.util.List;
import java.util.Map;

public class ApplyExpensesFormActivity extends FragmentActivity {
    private LayoutTransition layoutTransition;
    /**
     * Each entry maps the keys root, tv_item_title, et_money, et_type and et_detail to the views
     * of one detail row; addDetail and removeDetail keep this list in the same order as the rows
     * inside ll_details.
     */
    private List<Map<String, View>> efDetailList;
    private Spinner sp_repair_department;
    private Spinner sp_repair_campus;
    private LinearLayout ll_loding;
    private LinearLayout ll_details;
    private TextView tv_money_sum;
    private Button bt_submit;
    private DepartListBean departListBean;
    private CampusListBean campusListBean;
    /**
     * Set only by the department callback after a non-null list reaches the spinner; submitApply
     * refuses to run until this flag and campusReady are both true, so its later lookups into the
     * beans find data.
     */
    private boolean departReady;
    private boolean campusReady;
    private PictureSelectPopupWindow photoUpload;
    /**
     * Slot index, 0 to 2, of the photo view the user last tapped; onActivityResult writes the
     * returned path into photoUri at this index, so it must be set before the picker opens.
     */
    private int photoNo;
    private ImageView iv_zero, iv_one, iv_two;
    /**
     * Three photo slots, where null means empty; photoUriCompress holds the compressed copies made
     * at submit time, which deletePhoto removes in onDestroy.
     */
    private String[] photoUri;
    private String[] photoUriCompress;
    private final int PICTURE = 11;
    /**
     * teacherList is the full approver list, first from the server and later as returned by the
     * chooser; chooseTeacher holds the approvers actually picked, and it stays null until the
     * chooser returns once.
     */
    private ArrayList<TeacherListBean.TeacherListData.TeacherInfo> teacherList, chooseTeacher;
    /**
     * One sixth of the screen width, used as the width of the add-approver button.
     */
    private int width1;
    private LinearLayout contain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursement);
        init();
    }

    /**
     * Wires up the views and listeners, then creates the first detail row before the network
     * requests go out, so the form is never empty.
     */
    private void init() {
        this.findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        ((TextView)findViewById(R.id.tv_title)).setText("报销单");
        this.findViewById(R.id.ll_add_detail).setOnClickListener(onClickListener);
        this.findViewById(R.id.fl_show_add_photo).setOnClickListener(onClickListener);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        contain  = (LinearLayout) findViewById(R.id.newleave_contain);
        sp_repair_campus = (Spinner) findViewById(R.id.sp_repair_campus);
        sp_repair_department = (Spinner) findViewById(R.id.sp_repair_department);
        bt_submit = (Button)findViewById(R.id.bt_submit);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_zero = (ImageView) findViewById(R.id.iv_zero);
        ll_loding = (LinearLayout) findViewById(R.id.ll_loding);
        tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
        bt_submit.setOnClickListener(onClickListener);
        iv_one.setOnClickListener(onClickListener);
        iv_two.setOnClickListener(onClickListener);
        iv_zero.setOnClickListener(onClickListener);

        //以下打造只是加入删除的动画效果的布局view
        layoutTransition = new LayoutTransition();
        // Animates rows as they are added; removeDetail turns this off for the length of a
        // removal.
        ll_details.setLayoutTransition(layoutTransition);
        efDetailList = new ArrayList<>();

        //设置拍照弹窗，用于上传报销单图片
        photoUpload = new PictureSelectPopupWindow();
        // The popup's buttons send their clicks to the same onClickListener, so the ids cancel,
        // flMaskLayer, camera and photo are handled there.
        photoUpload.initPopupWindow(LayoutInflater.from(this), getWindow(),
                onClickListener);
        // All three slots start out null, so the first tap on each image view opens the picker.
        photoUri = new String[3];

        WindowManager wm1 = this.getWindowManager();
        // For example, a display 1080 px wide gives an add-button width of 180 px.
        width1 = wm1.getDefaultDisplay().getWidth() / 6;

        // This first row is created at position 0 and so gets no delete button, which means at
        // least one row always exists.
        addDetail();
        getTeacherList();
        getCampusAndDepart();
    }
    /**
     * One listener handles the toolbar, the add-row button, the photo slots, the popup buttons and
     * submit, choosing what to do from the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(R.id.ll_return == id) {//返回
                finish();
            }
            else if(R.id.ll_add_detail == id) {//添加报销明细
                addDetail();
            }
            else if(R.id.fl_show_add_photo == id) {//添加图片
                ApplyExpensesFormActivity.this.findViewById(R.id.ll_add_photo)
                        .setVisibility(View.VISIBLE);
            }
            else if (R.id.iv_zero == id) {// 图片0上传/删除
                // Tapping a slot that already has a photo clears it instead of replacing it;
                // photoNo is set on both paths so that showPhoto and onActivityResult act on this
                // slot.
                photoNo = 0;
                if (photoUri[0] != null) {
                    photoUri[0] = null;
                    showPhoto();
                } else
                    photoUpload.showPop();
            } else if (R.id.iv_one == id) {// 图片1上传/删除
                photoNo = 1;
                if (photoUri[1] != null) {
                    photoUri[1] = null;
                    showPhoto();
                } else
                    photoUpload.showPop();
            } else if (R.id.iv_two == id) {// 图片2上传/删除
                photoNo = 2;
                if (photoUri[2] != null) {
                    photoUri[2] = null;
                    showPhoto();
                } else
                    photoUpload.showPop();
            } else if(R.id.cancel == id || R.id.flMaskLayer == id){//取消弹窗
                photoUpload.dismiss();
            }
            else if(R.id.camera == id) {//拍照
                photoUpload.dismiss();
                // The camera result is read back in onActivityResult through
                // HeadImageUtils.imageUriFromCamera.
                HeadImageUtils.openCameraImage(ApplyExpensesFormActivity.this);
            }
            else if(R.id.photo == id) {//从相册中选择
                Intent picture = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chosen image comes back to onActivityResult under the PICTURE request code.
                startActivityForResult(picture, PICTURE);
                photoUpload.dismiss();
            }
            else if(R.id.bt_submit == id) {//提交
                submitApply();
            }
        }
    };

    /**
     * Inflates one detail row, records its views in a map, numbers its title from the current row
     * count, recomputes the total whenever the amount field loses focus, and then appends the row.
     */
    private void addDetail() {
        LinearLayout root = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_reimbursement_details, ll_details, false).findViewById(R.id.root);
        TextView tv_item_title = (TextView) root.findViewById(R.id.tv_item_title);
        TextView tv_item_delete = (TextView) root.findViewById(R.id.tv_item_delete);
        EditText et_money = (EditText) root.findViewById(R.id.et_money);
        EditText et_type = (EditText) root.findViewById(R.id.et_type);
        EditText et_detail = (EditText) root.findViewById(R.id.et_detail);

        Map<String, View> detailMap = new HashMap<>();
        detailMap.put("root", root);
        detailMap.put("tv_item_title", tv_item_title);
        detailMap.put("et_money", et_money);
        detailMap.put("et_type", et_type);
        detailMap.put("et_detail", et_detail);

        // position equals the current row count, so the new row goes last; with two rows already
        // present it becomes index 2 and gets the title number 3.
        int position = efDetailList.size();

        tv_item_title.setText("报销明细 (" + (position + 1) + ")");

        // The total is refreshed only on focus loss, so a value still being typed is not counted
        // until focus moves away.
        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    getSumMoney();
            }
        });

        if(position == 0){
            tv_item_delete.setVisibility(View.GONE);
        }else {
            tv_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time instead of using the captured position,
                    // because removing earlier rows shifts the indexes; with rows A, B and C,
                    // removing B moves C to index 1.
                    removeDetail(efDetailList.indexOf(detailMap));
                }
            });
        }

        // The view and the map are appended at the same index, so child index and list index stay
        // equal.
        ll_details.addView(root, position);
        efDetailList.add(detailMap);
    }

    /**
     * 移除指定的报销明细
     *
     * @param position
     */
    private void removeDetail(int position) {
        // The transition is taken off during the removal, so the removal is not animated; it is
        // put back at the end.
        ll_details.setLayoutTransition(null);

        if (position < efDetailList.size()) {
            View root = efDetailList.get(position).get("root");
            ll_details.removeView(root);

            efDetailList.remove(position);

            // Renumbers the remaining titles from 1 so that the numbering stays contiguous after a
            // gap.
            int i = 1;
            for (Map<String, View> map : efDetailList) {
                TextView tv_item_title = (TextView) map.get("tv_item_title");
                tv_item_title.setText("报销明细(" + i + ")");
                i++;
            }

        }

        // Recomputed so that the removed row's amount drops out of the displayed total.
        getSumMoney();
        ll_details.setLayoutTransition(layoutTransition);
    }

    /**
     * Adds up the amount fields as integers and updates the label only if every field parses. If a
     * field is empty or not an integer, the exception is caught, the label keeps its old text, and
     * the sum up to that row is returned; for amounts 30, empty and 20 the result is 30.
     */
    private int getSumMoney(){
        int sunMoney = 0;
        try{
            for(Map<String, View> map: efDetailList){
                sunMoney += Integer.valueOf(((EditText)map.get("et_money")).getText().toString());
            }
            tv_money_sum.setText("报销费用总计（元）：" + sunMoney);
        }catch (Exception e){}
        return sunMoney;
    }

    /**
     * 获取审批人
     */
    public void getTeacherList() {
        // The callback treats the response as successful only when it parses, has result 200 and
        // has an inner result of "1"; it then stores the list and adds the add-approver button.
        HttpClientUtil httpClientUtil = new HttpClientUtil(
                new HttpClientUtil.OnGetResponseData() {
                    @Override
                    public void OnGetData(String result) {
                        if (result != null) {
                            TeacherListBean teacherListBean = GsonUtils.jsonToBean(result,
                                    TeacherListBean.class);
                            if (teacherListBean != null && 200 == teacherListBean.getResult()
                                    && teacherListBean.getData() != null
                                    && "1".equals(teacherListBean.getData().getResult())) {
                                teacherList = teacherListBean.getData().getData();
                                createAddView();
                            } else {
                                Toast.makeText(ApplyExpensesFormActivity.this,
                                        "获取审批人失败，请重试...", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(ApplyExpensesFormActivity.this,
                                    "获取审批人失败，请重试...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        String url = "https://app.school-portal.example/zhyun_app/app/showteacherlist.html";
        Map<String, String> datas = new HashMap();
        // The token is read from SPManager with an empty default; every request in this class
        // sends it under the key token.
        datas.put("token", SPManager.getString("token", ""));

        try {
            // Only exceptions thrown while starting the request reach this toast; a null response
            // is reported inside the callback.
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取审批人失败，请重试...",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取校区与部门
     */
    public void getCampusAndDepart() {
        // 校区
        HttpClientUtil httpClientUtilCampus = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    campusListBean = GsonUtils.jsonToBean(result,
                            CampusListBean.class);
                    // When any level of the response is missing, campusReady stays false and
                    // submission stays blocked, with no message shown.
                    if (campusListBean == null || campusListBean.getData() == null
                            || campusListBean.getData().getData() == null) {

                    } else {
                        // submitApply maps the selected spinner position back into
                        // getData().getData(), so these labels are taken to be in the same order
                        // as that list.
                        String[] campuses = campusListBean.getData().toStringArray();
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ApplyExpensesFormActivity.this,
                                android.R.layout.simple_spinner_item, campuses);
                        sp_repair_campus.setAdapter(arrayAdapter);
                        campusReady = true;
                    }
                }
            }
        });

        // 部门
        HttpClientUtil httpClientUtilDepart = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    departListBean = GsonUtils.jsonToBean(result,
                            DepartListBean.class);
                    // Same handling as for campuses: missing data leaves departReady false.
                    if (departListBean == null || departListBean.getData() == null
                            || departListBean.getData().getData() == null) {

                    } else {
                        String[] departs = departListBean.getData().toStringArray();
                        final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(ApplyExpensesFormActivity.this,
                                android.R.layout.simple_spinner_item, departs);
                        sp_repair_department.setAdapter(arrayAdapter1);
                        departReady = true;
                    }
                }
            }
        });

        String url_campus = "https://app.school-portal.example/zhyun_app/app/showcampuslist.html";
        String url_depart = "https://app.school-portal.example/zhyun_app/app/showdepartlist.html";
        Map<String, String> datas = new HashMap();
        datas.put("token", SPManager.getString("token", ""));
        try {
            // Both requests share one parameter map; if the first post throws, the second one is
            // never sent.
            httpClientUtilCampus.postRequest(url_campus, datas);
            httpClientUtilDepart.postRequest(url_depart, datas);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "提交失败，请重试...",
                    Toast.LENGTH_SHORT).show();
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
        }
    }

    /**
     * Checks in this order: spinner data loaded, at least one approver chosen, every row complete,
     * spinner selections present. It then encodes the form, compresses the photos and posts
     * everything as one request.
     */
    private void submitApply(){
        if(!campusReady || !departReady){
            Toast.makeText(this, "正在获取校区部门", Toast.LENGTH_SHORT).show();
            return;
        }

        if(chooseTeacher==null || chooseTeacher.size()==0){
            Toast.makeText(this, "请选择审批人", Toast.LENGTH_SHORT).show();
            return;
        }

        StringBuilder applyDetails = new StringBuilder();
        String moneyStr, typeStr, detailStr;
        for(Map<String, View> stringViewMap: efDetailList){
            moneyStr = ((EditText)stringViewMap.get("et_money")).getText().toString();
            typeStr = ((EditText)stringViewMap.get("et_type")).getText().toString();
            detailStr = ((EditText)stringViewMap.get("et_detail")).getText().toString();
            // Each row must have all three fields filled in and an amount that parses as an int;
            // otherwise the whole submit stops.
            if(TextUtils.isEmpty(moneyStr)||TextUtils.isEmpty(typeStr)||TextUtils.isEmpty(detailStr)){
                Toast.makeText(this, "请输入完整报销明细", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                Integer.valueOf(moneyStr);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入完整报销明细", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rows are encoded as money-type-detail and joined by commas, so amounts 30 and 20
            // give "30-taxi-x,20-food-y" once the trailing comma is dropped. efDetailList always
            // holds the undeletable first row, so there is always a comma to remove.
            applyDetails.append(moneyStr).append("-").append(typeStr)
                    .append("-").append(detailStr).append(",");
        }
        applyDetails.deleteCharAt(applyDetails.length() -1);

        StringBuilder teachIds = new StringBuilder();
        for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
            // Each approver is encoded as code-name-order; the earlier non-empty check guarantees
            // there is a trailing comma to delete.
            teachIds.append(teacherInfo.getCode()).append("-").append(teacherInfo.getName())
                    .append("-").append(teacherInfo.getOrder()).append(",");
        }
        teachIds.deleteCharAt(teachIds.length() -1);

        // getSelectedItemPosition returns -1 when a spinner has no selection, for example when its
        // list was empty.
        int campusPosition = sp_repair_campus.getSelectedItemPosition();
        int departmentPosition = sp_repair_department.getSelectedItemPosition();
        if (campusPosition < 0 || departmentPosition < 0) {
            Toast.makeText(ApplyExpensesFormActivity.this, "请选择校区部门", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The loading overlay is hidden first, whatever the outcome.
                ll_loding.setVisibility(View.GONE);
                ReturnBean bj = GsonUtils.jsonToBean(result,
                        ReturnBean.class);
                // Success needs a result field of "1".
                if (bj == null || bj.getData() == null
                        || !"1".equals(bj.getData().getResult())) {
                    Toast.makeText(ApplyExpensesFormActivity.this,
                            "提交失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplyExpensesFormActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // Closing the screen triggers onDestroy, which deletes the compressed photo
                    // copies.
                    finish();
                }
            }
        });

        Map<String, String> data = new HashMap();
        Map<String, String> files = new HashMap();

        data.put("token", SPManager.getString("token", ""));
        // The ready flags checked at the top guarantee that both beans and their lists are
        // non-null here.
        data.put("campusCode", campusListBean.getData().getData().get(campusPosition).getCode());
        data.put("campusName", campusListBean.getData().getData().get(campusPosition).getCampusName());
        data.put("depCode", departListBean.getData().getData().get(departmentPosition).getDepartCode());
        data.put("depName", departListBean.getData().getData().get(departmentPosition).getDepartName());
        data.put("paidApplyDetail", applyDetails.toString());
        // All amount fields passed the checks above as whole numbers, so the total here covers
        // every row.
        data.put("paidApplySumMoney", "" + getSumMoney());
        data.put("codeAndName", teachIds.toString());

        // 开始处理图片
        photoUriCompress = new String[3];
        // Each filled slot is downscaled through PictureUtil.getSmallBitmap and saved by the
        // popup; the saved paths are used for the upload and later deleted.
        for (int i = 0; i < 3; i++) {
            if (photoUri[i] != null) {
                Bitmap thumbnailImg = new PictureUtil().getSmallBitmap(
                        photoUri[i]);
                photoUriCompress[i] = photoUpload.savePhoto(thumbnailImg, null);
            }
        }

        // The file keys follow the slot numbers, so empty slots leave gaps: with slots 0 and 2
        // filled, only pic1 and pic3 are sent.
        for (int i = 0; i < 3; i++) {
            if (photoUriCompress[i] != null)
                files.put("pic" + (i + 1), photoUriCompress[i]);
        }

        String url = "https://app.school-portal.example/zhyun_app/app/savePaidApply.html";
        try {
            // The overlay is shown before posting and hidden again either in the callback or in
            // the catch below.
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequestByXUtils(url, data, files);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "提交失败，请重试",
                    Toast.LENGTH_SHORT).show();
            ll_loding.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PICTURE == requestCode && Activity.RESULT_OK == resultCode
                && data != null) {
            String path;

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            try {
                // Resolves the content URI to a file path through the DATA column; if the query
                // throws, the URI's own path is used instead.
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } catch (Exception e) {
                // 查询失败时直接使用Uri的路径
                path = selectedImage.getPath();
            }
            photoUri[photoNo] = path;
            showPhoto();
        } else if (5001 == requestCode
                && Activity.RESULT_OK == resultCode) {
            if (HeadImageUtils.imageUriFromCamera != null) {
                // Converts the camera output URI kept by HeadImageUtils into a file path, then
                // registers the file with the gallery.
                photoUri[photoNo] = HeadImageUtils.getRealFilePath(this,
                        HeadImageUtils.imageUriFromCamera);
                PictureUtil.galleryAddPic(this, photoUri[photoNo]);
                showPhoto();
            } else {
                Toast.makeText(this, "您的SD卡不可用\n请从相册选择照片", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else if(null != data && 96 == requestCode){
            // The chooser returns the whole approver list with updated order values and the count
            // picked, which defaults to 1 if missing.
            teacherList = data.getParcelableArrayListExtra("teacherList");
            int number = data.getIntExtra("number", 1);
            // On later returns the old selection and its views are dropped; removeAllViews also
            // removes the add button, so createAddView puts it back.
            if (chooseTeacher == null) {
                chooseTeacher = new ArrayList<>();
            } else {
                chooseTeacher.clear();
                contain.removeAllViews();
                createAddView();
            }
            // For each order from number down to 1, takes the first teacher with that order, so
            // chooseTeacher ends up descending; number 3 gives orders 3, 2, 1.
            for (int i = number; i > 0; i--) {
                for (final TeacherListBean.TeacherListData.TeacherInfo teacherInfo : teacherList) {
                    if (i == teacherInfo.getOrder()) {
                        chooseTeacher.add(teacherInfo);
                        break;
                    }
                }
            }
            for (final TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                final LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_leave_teacher, contain, false);

                ImageView iv = (ImageView) item.findViewById(R.id.civ);
                TextView name = (TextView) item.findViewById(R.id.name);

                ImgLoadUtil.load(this, teacherInfo.getHead(), iv);
                name.setText(teacherInfo.getName());

                // Inserting at index 0 reverses the descending list, so with the add button
                // already present the row ends up as approvers 1, 2, 3 followed by the add button.
                contain.addView(item, 0);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing an approver sets its order to 0 and shifts every later order
                        // down by one; removing 2 from 1, 2, 3 leaves 1, 2. These objects are
                        // shared with teacherList, so the chooser sees the new orders next time.
                        int index = teacherInfo.getOrder();
                        contain.removeView(item);
                        chooseTeacher.remove(teacherInfo);
                        teacherInfo.setOrder(0);
                        for (TeacherListBean.TeacherListData.TeacherInfo teacherInfo : chooseTeacher) {
                            if (index < teacherInfo.getOrder()) {
                                teacherInfo.setOrder(teacherInfo.getOrder() - 1);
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
     * Adds the add-approver button at the front of contain. It only runs on API 17 and above,
     * where setPaddingRelative exists; below that no button is added.
     */
    private void createAddView() {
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
                    // Passes the current list and, once a selection exists, how many approvers are
                    // already chosen; the result is handled under request code 96.
                    Intent intent = new Intent(ApplyExpensesFormActivity.this, cn.ixsario.zhxy.ui.logistics.activity.ChooseTeacherActivity.class);
                    intent.putExtra("teacherList", teacherList);
                    if (chooseTeacher != null) {
                        intent.putExtra("number", chooseTeacher.size());
                    }
                    startActivityForResult(intent, 96);
                }
            });
        }
    }

    /**
     *
     * 删除临时文件
     */
    private void deletePhoto() {
        // Deletes each compressed copy from the last submit and then clears the array, so a second
        // call does nothing.
        if (null != photoUriCompress) {
            for (String uri : photoUriCompress) {
                PictureUtil.deleteTempFile(uri);
            }
            photoUriCompress = null;
        }
    }

    @Override
    protected void onDestroy() {
        deletePhoto();
        super.onDestroy();
    }
}
