/*
 * Shows an enrollment form in one of two modes picked from the launching intent: a blank editable
 * form, or a read-only history view filled from a server reply for the phone number stored under
 * "mobile". Both modes build a SignUpFormBean with defaults and wrap it in SignUpFormAdapter.
 * History mode fetches first and calls setSv only after a usable reply, while new mode calls setSv
 * at once. In new mode each of the three image views sets imageType and opens a picker popup,
 * onActivityResult stores the chosen path in photoUri at that index, and submitSignUp validates
 * every item, compresses the three photos and posts fields and files together. setSv must run
 * before any photo is picked, since it creates photoUpload and the three-slot photoUri array that
 * those callbacks share.
 */
package cn.ixsario.zhxy.ui.signUp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.SignUpFormAdapter;
import cn.ixsario.zhxy.bean.HistoryBean;
import cn.ixsario.zhxy.bean.RegexExist;
import cn.ixsario.zhxy.bean.SignUpFormBean;
import cn.ixsario.zhxy.bean.SignUpItemBean;
import cn.ixsario.zhxy.bean.SignUpResultBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.popupWindow.PictureSelectPopupWindow;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.HeadImageUtils;
import cn.ixsario.zhxy.utils.PictureUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 报名页面
 */
public class SignUpFormActivity extends Activity {
    //控件
    private LinearLayout ll_return, ll_loding;//返回  加载framelayout
    private TextView tv_title;//标题
    private ScrollView sv;//主题scrollview，getdata以后显示
    private ListView lv_form_main;//主题listview
    private Button submit;//提交按钮
    private ImageView iv_housecard, iv_idcard, iv_househole;//三张上传 的图片

    AlertDialog.Builder showIdDialog;//显示报名成功后的报名编号

    private PictureSelectPopupWindow photoUpload;

    private SignUpFormAdapter sufa;//adapter

    //Bean
    private SignUpFormBean signUpFormBean;//报名表

    /**
     * openType becomes 1 only when the intent extra "name" equals the history label; imageType is
     * 0, 1 or 2 for the image slot being filled, or 33 to make showPicture load every server image
     * at once.
     */
    private int openType = 0, imageType;//属性  0新建 1历史记录  上传的图片编号
    /**
     * Request code for the gallery pick; onActivityResult matches it to take the gallery branch.
     */
    private final int PICTURE = 11;//选择本地图片
    /**
     * Indexed 0, 1, 2 to match iv_housecard, iv_idcard and iv_househole; in history mode the array
     * is replaced by the relative paths returned from getUrls.
     */
    private String[] photoUri;
    /**
     * Paths of compressed copies made on the first submit and reused by later submits, until
     * deletePhoto nulls the array so the next submit compresses again.
     */
    private String[] photoUriCompress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_form);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        String name = getIntent().getStringExtra("name");
        // A missing or different extra leaves openType at 0, the editable form.
        if (name != null && "历史记录".equals(name)) {
            openType = 1;
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("在线报名");
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_loding = (LinearLayout) findViewById(R.id.ll_loding);
        sv = (ScrollView) findViewById(R.id.sv);
        submit = (Button) findViewById(R.id.submit);

        iv_housecard = (ImageView) findViewById(R.id.iv_housecard);
        iv_idcard = (ImageView) findViewById(R.id.iv_idcard);
        iv_househole = (ImageView) findViewById(R.id.iv_househole);

        if (1 == openType) {
            tv_title.setText("历史记录");
            submit.setVisibility(View.GONE);
        } else {
            // Image click listeners are attached only in new mode, so the history view's pictures
            // cannot be replaced.
            iv_housecard.setOnClickListener(onClickListener);
            iv_idcard.setOnClickListener(onClickListener);
            iv_househole.setOnClickListener(onClickListener);
        }
        ll_return.setOnClickListener(onClickListener);
        // With focusableInTouchMode set, the first tap on an unfocused button only gives it focus
        // and shows the toast; the click, and so the submit, fires on the next tap.
        submit.setFocusable(true);
        submit.setFocusableInTouchMode(true);
        submit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Toast.makeText(SignUpFormActivity.this, "再次点击提交报名信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        submit.setOnClickListener(onClickListener);

        lv_form_main = (ListView) findViewById(R.id.lv_form_main);

        //初始化表格
        signUpFormBean = new SignUpFormBean();
        // Defaults must be set before the adapter is built, since the adapter receives this same
        // bean.
        signUpFormBean.initDefaultValue();

        if (1 == openType) {
            sufa = new SignUpFormAdapter(this, signUpFormBean, true);
        } else {
            sufa = new SignUpFormAdapter(this, signUpFormBean, false);
        }

        // History mode defers setSv until the fetch succeeds, so the scroll view stays hidden
        // while loading.
        if (openType == 0) {
            setSv();
        } else {
            //初始化数据
            getSignUpFormBean();
        }
    }

    /**
     * 请求网络
     */
    private void getSignUpFormBean() {
        // A null result, an unparsable reply or missing data all end in getFail; haveData "0"
        // shows the server message and closes; only a reply with an enrollid fills the form.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {

            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    HistoryBean historyBean = GsonUtils.jsonToBean(result, HistoryBean.class);
                    if (historyBean != null && historyBean.getData() != null) {
                        if ("0".equals(historyBean.getData().getHaveData())) {
                            Toast.makeText(SignUpFormActivity.this, historyBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                            //关闭报名界面
                            finish();
                        } else if (historyBean.getData().getEnrollid() != null) {
                            //获取数据
                            ll_loding.setVisibility(View.GONE);
                            // The bean gets its values and id before setSv, so the title can show
                            // the id; photoUri is assigned afterwards, replacing the empty
                            // three-slot array setSv just created.
                            signUpFormBean.getValue(historyBean.getData());
                            signUpFormBean.setId(historyBean.getData().getEnrollid());
                            setSv();
                            photoUri = signUpFormBean.getUrls();
                            // 33 selects the showPicture branch that loads all server images
                            // instead of one local slot.
                            imageType = 33;
                            showPicture();
                        } else {
                            getFail();
                        }
                    } else {
                        getFail();
                    }
                } else {
                    getFail();
                }
            }
        });
        String url = "https://app.signup-service.example/app/enrollhistorylist.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("enrollphone", SPManager.getString("mobile", ""));

        try {
            // The overlay shows before the request; the callback hides it only on the success
            // path, since every other outcome finishes the activity.
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
            getFail();
        }
    }

    /**
     * 显示表单
     */
    private void setSv() {
        //设置文本
        if (signUpFormBean.getId() != null) {
            // Only the history fetch sets an id, so a new form keeps the plain title.
            tv_title.setText("报名编号:" + signUpFormBean.getId());
        }

        //显示列表
        lv_form_main.setAdapter(sufa);

        //照片
        photoUpload = new PictureSelectPopupWindow();
        // The popup sends its camera, photo, cancel and mask clicks to the same onClickListener as
        // the screen.
        photoUpload.initPopupWindow(LayoutInflater.from(this), getWindow(), onClickListener);

        if (photoUri == null) {
            photoUri = new String[3];
        }
        sv.setVisibility(View.VISIBLE);
    }

    /**
     * 提交
     */

    private boolean isSubmit;//是否正在进行提交
    /**
     * Each early return below happens before isSubmit is set, so the user can correct a field and
     * press submit again.
     */
    private void submitSignUp() {
        if (isSubmit) {
            Toast.makeText(this, "正在提交，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {

            @Override
            public void OnGetData(String result) {
                // The flag and overlay are reset before parsing, so every reply, good or bad,
                // allows another submit.
                isSubmit = false;
                ll_loding.setVisibility(View.GONE);
                SignUpResultBean sb = GsonUtils.jsonToBean(result, SignUpResultBean.class);
                // Success needs result 200 and a nonzero enrollid; 200 with id 0 and successCode
                // "0" means already enrolled and closes the screen; anything else, including an
                // unparsable reply, toasts and keeps the form.
                if (sb != null && 200 == sb.getResult()) {
                    if (sb.getData().getEnrollid() != 0) {
                        showId(sb.getData().getEnrollid());
                    } else if ("0".equals(sb.getData().getSuccessCode())) {//已经报过名
                        Toast.makeText(SignUpFormActivity.this, sb.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SignUpFormActivity.this, "报名失败，请重试...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SignUpFormActivity.this, "报名失败，请重试...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://app.signup-service.example/app/enrolllists.html";
        Map<String, String> datas = new HashMap<>();
        Map<String, String> files = new HashMap<>();

        datas.put("enrollphone", SPManager.getString("mobile", ""));

        // Items with a value are checked against their regex: item -1 means always check;
        // otherwise the check runs only when the item at that index has a value equal to
        // condition, e.g. item 4 holding the condition value makes this field's pattern mandatory.
        // Empty required items stop the submit.
        for (SignUpItemBean signUpItemBean : signUpFormBean.getSignUpItems()) {
            if (signUpItemBean.getValue() != null) {

                RegexExist regexExist = signUpItemBean.getRegex();
                if (signUpItemBean.getRegex() != null) {
                    if (-1 == regexExist.item) {
                        if (!signUpItemBean.getValue().matches(regexExist.regex)) {
                            Toast.makeText(this, signUpItemBean.getName_text() + "填写错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        //关联项满足条件时才校验
                        if (signUpFormBean.getSignUpItems().get(regexExist.item).getValue().equals(regexExist.condition)) {
                            if (!signUpItemBean.getValue().matches(regexExist.regex)) {
                                Toast.makeText(this, signUpItemBean.getName_text() + "填写错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                datas.put(signUpItemBean.getName_key(), signUpItemBean.getValue());
            } else {

                if (signUpItemBean.isNeed()) {
                    Toast.makeText(this, "请填写" + signUpItemBean.getName_text(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Optional empty items are still sent, carrying the literal text "null".
                datas.put(signUpItemBean.getName_key(), "null");
            }
        }

        if (photoUriCompress == null) {
            photoUriCompress = new String[3];
            // Each of the three slots is shrunk with PictureUtil and saved through the popup, and
            // the saved path replaces that slot's entry.
            for (int i = 0; i < 3; i++) {
                //压缩
                Bitmap bitmap = new PictureUtil().getSmallBitmap(photoUri[i]);
                //保存
                photoUriCompress[i] = photoUpload.savePhoto(bitmap, null);
            }
        }

        // Upload keys follow the same index order as photoUri and the three image views.
        files.put("housecardimg", photoUriCompress[0]);
        files.put("idcardimg", photoUriCompress[1]);
        files.put("householeimg", photoUriCompress[2]);

        try {
            // The flag is set just before sending; if postRequestByXUtils throws, flag and overlay
            // are reset so the user can retry.
            isSubmit = true;
            ll_loding.setVisibility(View.VISIBLE);
            httpClientUtil.postRequestByXUtils(url, datas, files);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
            isSubmit = false;
            ll_loding.setVisibility(View.GONE);
        }
    }

    /**
     * 选择图片或拍照返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch also needs a non-null intent, since the picked URI comes from it.
        if (PICTURE == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            Uri selectedImage = data.getData();

            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                // The content URI is resolved to a file path through the MediaStore DATA column;
                // any exception there falls back to the URI's own path.
                Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photoUri[imageType] = cursor.getString(column_index);

            } catch (Exception e) {
                photoUri[imageType] = selectedImage.getPath();
            }
            // Clearing the compressed copies makes the next submit recompress with the newly
            // chosen photo rather than reuse old files.
            deletePhoto();
            showPicture();
        } else if (5001 == requestCode && Activity.RESULT_OK == resultCode) {
            // The result intent is not read here; the path comes from
            // HeadImageUtils.imageUriFromCamera, and when that is null the user is told to pick
            // from the album.
            if (HeadImageUtils.imageUriFromCamera != null) {
                photoUri[imageType] = HeadImageUtils.getRealFilePath(this, HeadImageUtils.imageUriFromCamera);

                PictureUtil.galleryAddPic(this, photoUri[imageType]);

                deletePhoto();
                showPicture();
            } else {
                Toast.makeText(this, "您的SD卡不可用\n请从相册选择照片", Toast.LENGTH_SHORT).show();
            }
        }
        System.gc();
    }

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles both the screen's own views and the popup's buttons, since both were given
            // this listener.
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.iv_housecard:
                    imageType = 0;
                    photoUpload.showPop();
                    break;
                case R.id.iv_idcard://身份证
                    imageType = 1;
                    photoUpload.showPop();
                    break;
                case R.id.iv_househole://户口本
                    imageType = 2;
                    photoUpload.showPop();
                    break;
                case R.id.submit:
                    submitSignUp();
                    break;
                case R.id.flMaskLayer:
                    photoUpload.dismiss();
                    break;
                case R.id.camera://拍照
                    photoUpload.dismiss();
                    HeadImageUtils.openCameraImage(SignUpFormActivity.this);
                    break;
                // No break here, so after launching the picker the code falls into the cancel case
                // and dismisses the popup.
                case R.id.photo:
                    Intent picture = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(picture, PICTURE);
                case R.id.cancel:
                    photoUpload.dismiss();
                    break;
            }
        }
    };

    /**
     * 显示报名成功后的编号，dialog
     */
    public void showId(int id) {
        // The dialog cannot be cancelled, so only its button closes the screen, deleting the
        // compressed copies first.
        showIdDialog = new AlertDialog.Builder(this);
        showIdDialog.setMessage("报名成功，编号：" + id)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto();
                        finish();
                    }
                });
        showIdDialog.setCancelable(false);
        showIdDialog.show();
    }

    /**
     * Shown when the history fetch fails; like showId it is non-cancelable and cleans up before
     * finishing.
     */
    private void getFail() {
        AlertDialog.Builder finishDialog = new AlertDialog.Builder(this);
        finishDialog.setMessage("获取失败")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto();
                        finish();
                    }
                });
        finishDialog.setCancelable(false);
        finishDialog.show();
    }

    /**
     * 显示图片
     */
    private void showPicture() {
        switch (imageType) {
            case 0:
                ImgLoadUtil.load(this, "file://" + photoUri[imageType], iv_housecard);
                break;
            case 1:
                ImgLoadUtil.load(this, "file://" + photoUri[imageType], iv_idcard);
                break;
            case 2:
                ImgLoadUtil.load(this, "file://" + photoUri[imageType], iv_househole);
                break;
            case 33:
                if (photoUri != null) {
                    // Cases fall through: length 3 loads all three views, 2 loads the ID card and
                    // house card, 1 only the house card, and any other length loads none.
                    switch (photoUri.length) {
                        case 3:
                            ImgLoadUtil.load(this, "http://media.signup-service.example/" + photoUri[2], iv_househole);
                        case 2:
                            ImgLoadUtil.load(this, "http://media.signup-service.example/" + photoUri[1], iv_idcard);
                        case 1:
                            ImgLoadUtil.load(this, "http://media.signup-service.example/" + photoUri[0], iv_housecard);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 删除照片
     */
    private void deletePhoto() {
        // The null check and the reset to null make repeat calls harmless, e.g. the dialog's
        // button followed by onDestroy.
        if (photoUriCompress != null) {
            for (String uri : photoUriCompress) {
                PictureUtil.deleteTempFile(uri);
            }
            photoUriCompress = null;
        }
    }

    @Override
    protected void onDestroy() {

        // Cleanup runs on every exit, removing compressed copies left by a submit that never
        // finished.
        deletePhoto();

        super.onDestroy();
    }
}
