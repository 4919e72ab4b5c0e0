/*
 * Shows one homework item identified by the homeworkId extra. initView binds the views and reads
 * the id, then initData posts the id with the stored token. The reply fills the content, start and
 * end times, course and unread count. Data appears only when the result code is 200 and both data
 * and homework are present; otherwise the screen keeps its layout defaults and shows no message.
 * Tapping the unread row opens NoReadHomworkActivity with the same homeworkId, and tapping a
 * picture thumbnail opens ImagePagerActivity at its index in picList.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.HonmworkInfoJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.utils.DeviceUtils;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeworkInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_homeworkbackInfo;
    private TextView homewrokInfo_msg;
    private TextView start_homeworkInfo_time;
    private TextView end_homeworkInfo_time;
    private TextView tv_kec;
    private String homeworkId;
    private TextView tv_node;
    private RelativeLayout rl_nodu;
    private LinearLayout ll_add_pic;
    private ArrayList<String> picList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkinfo);
        // initView must run before initData, because the id it reads is sent in the request and
        // the views it binds are written by the callback.
        initView();
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_homeworkbackInfo: {
                onBackPressed();
            }
            break;
            // Passes this screen's homeworkId on, so the unread list is for the same item.
            case R.id.rl_nodu: {
                Intent intent = new Intent(HomeworkInfoActivity.this, NoReadHomworkActivity.class);
                intent.putExtra("homeworkId", homeworkId);
                startActivity(intent);
            }
            break;
        }
    }

    public void initView() {
        ll_homeworkbackInfo = (LinearLayout) findView(R.id.ll_homeworkbackInfo);
        homewrokInfo_msg = (TextView) findView(R.id.homewrokInfo_msg);
        start_homeworkInfo_time = (TextView) findView(R.id.start_homeworkInfo_time);
        end_homeworkInfo_time = (TextView) findView(R.id.end_homeworkInfo_time);
        tv_kec = (TextView) findView(R.id.tv_kec);
        tv_node = (TextView) findView(R.id.tv_node);
        rl_nodu = (RelativeLayout) findView(R.id.rl_nodu);
        ll_add_pic = (LinearLayout) findView(R.id.ll_add_pic);
        ll_homeworkbackInfo.setOnClickListener(this);
        // If the extra is absent, homeworkId is null and is still put into the HashMap, which
        // accepts null values.
        homeworkId = getIntent().getStringExtra("homeworkId");
        rl_nodu.setOnClickListener(this);
    }

    public void initData() {

        getHomeworkInfo();
    }

    public void getHomeworkInfo() {
        HttpClientUtil mHttpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String paramString) {
                if (paramString != null) {
                    HonmworkInfoJson honmworkInfoJson = GsonUtils.jsonToBean(paramString, HonmworkInfoJson.class);
                    if (honmworkInfoJson != null) {
                        // Each failed check here simply ends the callback, with no toast.
                        if (honmworkInfoJson.getResult() == 200) {
                            if (honmworkInfoJson.getData() != null) {
                                if (honmworkInfoJson.getData().getHomework() != null) {
                                    addPic(honmworkInfoJson.getData().getHomework().getP1(),
                                            honmworkInfoJson.getData().getHomework().getP2(),
                                            honmworkInfoJson.getData().getHomework().getP3()
                                            );
                                    // These fields are set without empty checks. A null value
                                    // leaves the TextView blank, replacing any layout default.
                                    homewrokInfo_msg.setText(honmworkInfoJson.getData().getHomework().getContent());
                                    start_homeworkInfo_time.setText(honmworkInfoJson.getData().getHomework().getStartTime());
                                    end_homeworkInfo_time.setText(honmworkInfoJson.getData().getHomework().getEndTime());
                                    tv_kec.setText(honmworkInfoJson.getData().getHomework().getCourseName());
                                    tv_node.setText(honmworkInfoJson.getData().getHomework().getUnReadNum());
                                }
                            }
                        }
                    }
                }
            }
        });


        String s = "https://app.example/zhyun_app/app/homeworkDetail.html";
        Map<String, String> datas = new HashMap<>();
        // A missing token falls back to an empty string rather than null.
        datas.put("token", SPManager.getString("token", ""));
        datas.put("homeworkId", homeworkId);
        try {
            mHttpClientUtil.postRequest(s, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only non-empty names, adds the image host prefix, and appends one tappable 64 dp
     * thumbnail per URL.
     */
    private void addPic(String pic1,String pic2,String pic3){
        picList = new ArrayList<String>();
        if (!TextUtils.isEmpty(pic1)){
            picList.add("http://oss-images.example/"+pic1);
        }
        if (!TextUtils.isEmpty(pic2)){
            picList.add("http://oss-images.example/"+pic2);
        }
        if (!TextUtils.isEmpty(pic3)){
            picList.add("http://oss-images.example/"+pic3);
        }
        int i = 0;
        for(String mPic:picList){
            ImageView iv = creatImageView();
            ll_add_pic.addView(iv);
            ImgLoadUtil.load(this, mPic, iv);
            // The final copy lets each listener keep its own index. i counts only URLs actually
            // added, so it always matches the picList position.
            final  int finalI = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(finalI);
                }
            });
            i++;
        }
    }
    private ImageView creatImageView(){
        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams paramTest2 = new LinearLayout.LayoutParams(DeviceUtils.dip2px(this,64), DeviceUtils.dip2px(this,64));
        paramTest2.setMargins(DeviceUtils.dip2px(this,24),0,0,0);
        iv.setLayoutParams(paramTest2);
        return iv;
    }
    /**
     * The keys "image_urls" and "image_index" must match what ImagePagerActivity reads, and the
     * index must fall within picList.
     */
    private void imageBrower(int position) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", picList);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
