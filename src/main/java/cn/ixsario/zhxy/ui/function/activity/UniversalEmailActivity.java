/*
 * Shows a letter form that is sent to one of three mailboxes, chosen by the "type" intent extra.
 * The user fills in a title and content, and for some types a phone, email and category, then
 * attaches up to three photos through a popup that offers the camera or the gallery. On submit,
 * each photo is compressed and posted as a multipart request together with the token saved in
 * SPManager. The click handler sets photoNo before opening the popup, and onActivityResult and
 * showPhoto later write to and redraw that same slot of photoUri. isSubmit blocks repeat sends
 * until the response callback runs.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ReturnBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.popupWindow.PictureSelectPopupWindow;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.PictureUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UniversalEmailActivity extends Activity{
    private TextView tv_title;
    private FrameLayout fl_phone;
    private FrameLayout fl_emile_user;
    private FrameLayout fl_emile_type;
    private EditText et_emile_title;
    private EditText et_emile_user;
    private EditText et_phone;
    private EditText et_reason;

    private Spinner sp_mark;
    private Button bt_sure;
    private Button bt_reset;

    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_zero;

    private PictureSelectPopupWindow photoUpload;
    /**
     * Index (0 to 2) of the photo slot being filled. It is set by the image-view click before the
     * picker starts and read again in onActivityResult and showPhoto, so it must stay unchanged
     * between launching the picker and receiving its result.
     */
    private int photoNo;
    /**
     * Absolute file paths of the chosen originals, null for an empty slot; photoUriCompress is
     * rebuilt on every submit with the compressed copies at the same indices.
     */
    private String [] photoUri;
    private String[] photoUriCompress;

    /**
     * True from the start of a send until the callback or the catch block clears it; while it is
     * true, submit only shows a toast.
     */
    private boolean isSubmit;

    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_email);
        init();
    }

    private void init() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        fl_phone = (FrameLayout)findViewById(R.id.fl_phone);
        fl_emile_user = (FrameLayout)findViewById(R.id.fl_emile_user);
        fl_emile_type = (FrameLayout)findViewById(R.id.fl_emile_type);
        et_emile_title = (EditText)findViewById(R.id.et_emile_title);
        et_emile_user = (EditText)findViewById(R.id.et_emile_user);
        et_phone = (EditText)findViewById(R.id.et_phone);
        et_reason = (EditText)findViewById(R.id.et_reason);
        sp_mark = (Spinner)findViewById(R.id.sp_mark);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        bt_sure = (Button)findViewById(R.id.bt_sure);
        bt_reset = (Button)findViewById(R.id.bt_reset);
        iv_one = (ImageView)findViewById(R.id.iv_one);
        iv_two = (ImageView)findViewById(R.id.iv_two);
        iv_zero = (ImageView)findViewById(R.id.iv_zero);
        iv_one.setOnClickListener(onClickListener);
        iv_two.setOnClickListener(onClickListener);
        iv_zero.setOnClickListener(onClickListener);
        bt_sure.setOnClickListener(onClickListener);
        bt_reset.setOnClickListener(onClickListener);
        photoUpload = new PictureSelectPopupWindow();
        photoUpload.initPopupWindow(LayoutInflater.from(this), getWindow(), onClickListener);
        // Three slots, matching iv_zero, iv_one and iv_two in that order.
        photoUri = new String[3];
        // Entry order matters because submit sends the selected position plus one as xxStyle, so
        // the first entry sends "1" and the fifth sends "5".
        ArrayAdapter<String> adapter_m = new ArrayAdapter<String>(this,R.layout.item_sp_show,
                new String[]{"建议","求助","投诉","咨询","其他"});
        sp_mark.setAdapter(adapter_m);
        // Any type other than 0, 1 or 2 leaves the title blank and all fields visible.
        type = getIntent().getIntExtra("type",0);
        switch (type){
            case 0:
                tv_title.setText("教育局信箱");
                break;
            case 1:
                tv_title.setText("校长信箱");
                break;
            case 2:
                tv_title.setText("班主任信箱");
                // The class-teacher mailbox hides the phone, email and category rows, and submit
                // leaves those fields out of the request to match.
                fl_phone.setVisibility(View.GONE);
                fl_emile_user.setVisibility(View.GONE);
                fl_emile_type.setVisibility(View.GONE);
                break;
        }
    }

    private void submit() {
        if (isSubmit){
            Toast.makeText(this, "正在发送，请稍后", Toast.LENGTH_SHORT).show();
        }else {
            String title = et_emile_title.getText().toString();
            String emile = et_emile_user.getText().toString();
            String phone = et_phone.getText().toString();
            String content = et_reason.getText().toString();

            // A response whose data.result is "1" counts as success: it shows a toast and closes
            // the screen. Any other result that carries a message also shows that message and
            // closes. Without a message, or when parsing gives nothing, a retry toast is shown and
            // the form stays open. isSubmit is cleared on every path.
            HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
                @Override
                public void OnGetData(String result) {
                    ReturnBean bj = GsonUtils.jsonToBean(result,ReturnBean.class);
                    if (bj != null&&bj.getData() != null){
                        if ("1".equals(bj.getData().getResult())){
                            Toast.makeText(UniversalEmailActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            if (!TextUtils.isEmpty(bj.getData().getMsg())){
                                Toast.makeText(UniversalEmailActivity.this, bj.getData().getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(UniversalEmailActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        Toast.makeText(UniversalEmailActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    isSubmit = false;
                }
            });
            Map<String,String> map = new HashMap<>();
            Map<String,String> files = new HashMap<>();
            map.put("token", SPManager.getString("token",""));
            map.put("title", title);
            map.put("content", content);
            // Sent as a decimal string, for example 2 becomes "2".
            map.put("type", type+"");
            if (2!=type){
                map.put("phoneNumber", phone);
                map.put("email", emile);
                map.put("xxStyle", String.valueOf(sp_mark.getSelectedItemPosition()+1));
            }

            // Each original is decoded to a smaller bitmap and saved through savePhoto, and the
            // returned path is what gets uploaded. Empty slots stay null and are skipped, so
            // photos in slots 0 and 2 are sent as img1 and img3 with no img2.
            photoUriCompress = new String[3];
            for (int i = 0; i < 3; i++) {
                if (photoUri[i] != null) {
                    Bitmap thumbnailImg = new PictureUtil().getSmallBitmap(photoUri[i]);
                    photoUriCompress[i] = photoUpload.savePhoto(thumbnailImg, null);
                }
            }

            for (int i = 0; i < 3; i++) {
                if (photoUriCompress[i] != null) {
                    files.put("img"+(i+1),photoUriCompress[i]);
                }
            }

            String url = "https://app.campus-service.example/zhyun_app/app/sendXx.html";
            try {
                // The flag is set before the request so that taps during the send are rejected.
                // The catch block resets it so the user can retry after a thrown error.
                isSubmit = true;
                httpClientUtil.postRequestByXUtils(url,map,files);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "提交失败，请重试...", Toast.LENGTH_SHORT).show();
                isSubmit = false;
            }
        }
    }

    /**
     * A single listener serves the back row, both buttons, the three image slots and the popup's
     * cancel, mask, camera and gallery items, because initPopupWindow receives this same listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.bt_sure:
                    submit();
                    break;
                case R.id.bt_reset:
                    reset();
                    break;
                case R.id.iv_zero:
                    // Tapping an empty slot opens the picker popup, while tapping a filled slot
                    // clears it and redraws the placeholder. Replacing a photo therefore takes two
                    // taps.
                    photoNo = 0;
                    if (photoUri[photoNo] == null){
                        photoUpload.showPop();
                    }else {
                        photoUri[photoNo] = null;
                        showPhoto();
                    }
                    break;
                case R.id.iv_one:
                    photoNo = 1;
                    if (photoUri[photoNo] == null){
                        photoUpload.showPop();
                    }else {
                        photoUri[photoNo] = null;
                        showPhoto();
                    }
                    break;
                case R.id.iv_two:
                    photoNo = 2;
                    if (photoUri[photoNo] == null){
                        photoUpload.showPop();
                    }else {
                        photoUri[photoNo] = null;
                        showPhoto();
                    }
                    break;
                case R.id.cancel:
                case R.id.flMaskLayer:
                    photoUpload.dismiss();
                    break;
                case R.id.camera:
                    // The target path is generated and stored in the slot before the camera
                    // starts, so the capture is written there. onActivityResult for request 12
                    // relies on that stored path.
                    Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
                    photoUri[photoNo] = photoUpload.getName();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoUri[photoNo])));
                    startActivityForResult(intent, 12);
                    photoUpload.dismiss();
                    break;
                case R.id.photo:
                    // The gallery returns a content URI, which onActivityResult turns into a file
                    // path.
                    Intent picture = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(picture, 11);
                    photoUpload.dismiss();
                    break;
            }
        }
    };

    private void reset() {
        et_emile_title.setText("");
        et_emile_user.setText("");
        et_phone.setText("");
        et_reason.setText("");
        sp_mark.setSelection(0);
        // Each slot is cleared and photoNo is pointed at it so that showPhoto redraws that view's
        // placeholder; photoNo is left at 2 afterwards.
        for (int i = 0; i < 3; i++) {
            photoUri[i] = null;
            photoNo = i;
            showPhoto();
        }

        showPhoto();
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11: picked from gallery, 12: taken with camera
        if (11 == requestCode && RESULT_OK == resultCode && data != null) {
            Uri selectedImage = data.getData();
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                // Querying the DATA column turns the content URI into a file path. If the query or
                // the cursor access throws, the catch block falls back to the URI's own path.
                Cursor cursor = getContentResolver().query(selectedImage, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photoUri[photoNo] = cursor.getString(column_index);
            }catch (Exception e){
                photoUri[photoNo] = selectedImage.getPath();
            }
            showPhoto();
        }else
        if (12 == requestCode && RESULT_OK == resultCode) {
            // After a successful capture, the file already sits at the path stored when the camera
            // started, so it is added to the gallery and shown. A null slot means no path was
            // produced, which triggers the storage message.
            PictureUtil.galleryAddPic(this, photoUri[photoNo]);
            if (photoUri[photoNo] != null) {
                showPhoto();
            } else {
                Toast.makeText(this, "您的SD卡不可用\n请从相册选择照片", Toast.LENGTH_SHORT).show();
            }
        }else
        if (12 == requestCode) {
            photoUri[photoNo] = null;
        }
        System.gc();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPhoto(){
        String url = null;
        if (photoUri[photoNo] != null){
            url = "file://"+photoUri[photoNo];
        }
        switch (photoNo){
            case 0:
                if (url != null){
                    ImgLoadUtil.load(this, url, iv_zero);
                }else {
                    ImgLoadUtil.load(this, R.drawable.icon_addpic_unfocused, iv_zero);

                }
                break;
            case 1:
                if (url != null){
                    ImgLoadUtil.load(this, url, iv_one);
                }else {
                    ImgLoadUtil.load(this, R.drawable.icon_addpic_unfocused, iv_one);
                }
                break;
            case 2:
                if (url != null){
                    ImgLoadUtil.load(this, url, iv_two);
                }else {
                    ImgLoadUtil.load(this, R.drawable.icon_addpic_unfocused, iv_two);
                }
                break;
        }
    }
}
