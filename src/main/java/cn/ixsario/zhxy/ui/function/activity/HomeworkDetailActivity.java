/*
 * Shows one homework item for a given user. It reads homeworkId and userId from the launching
 * Intent, posts them with the stored token to the server, and fills the screen from the parsed
 * reply. Text fields are set only when non-empty, so the layout's defaults stay otherwise. The
 * reader row shows a count and at most four names. Up to three picture names go to addPic, which
 * builds thumbnails; tapping one opens ImagePagerActivity at its index in picList, the list that
 * imageBrower also reads.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.HomeworkInfoJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.utils.DeviceUtils;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeworkDetailActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_titleback1;
    private TextView tv_title1;
    private TextView tv_homedetail_content;  //作业内容
    private TextView tv_homedetail_time;   // 结束时间
    private TextView tv_homedetail_curriculum; //课程
    private TextView tv_homedetail_releaseperson; //发布人
    private TextView tv_homedetail_releasetime; //  发布时间
    private TextView tv_homedetail_yireadtxt_num; //（0）
    private TextView tv_homedetail_yiread;    // 已阅的人
    private String homeworkId;
    private String userId;
    private LinearLayout ll_add_pic;
    /**
     * Holds the full image URLs in display order. addPic rebuilds it, and the whole list goes to
     * ImagePagerActivity, so each thumbnail's index points at its own URL.
     */
    private ArrayList<String> picList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homeworkdetail);
        ll_titleback1= (LinearLayout) findView(R.id.ll_titleback1);
        tv_title1= (TextView) findView(R.id.tv_title1);
        tv_homedetail_content= (TextView) findView(R.id.tv_homedetail_content);
        tv_homedetail_time= (TextView) findView(R.id.tv_homedetail_time);
        tv_homedetail_curriculum= (TextView) findView(R.id.tv_homedetail_curriculum);
        tv_homedetail_releaseperson= (TextView) findView(R.id.tv_homedetail_releaseperson);
        tv_homedetail_releasetime= (TextView) findView(R.id.tv_homedetail_releasetime);
        tv_homedetail_yireadtxt_num= (TextView) findView(R.id.tv_homedetail_yireadtxt_num);
        tv_homedetail_yiread= (TextView) findView(R.id.tv_homedetail_yiread);
        ll_add_pic= (LinearLayout) findView(R.id.ll_add_pic);
        // initView runs after every findView call because it sets the title and starts the
        // request, and the response callback writes into these fields.
        initView();

    }

    private void initView() {
        tv_title1.setText("作业详情");
        ll_titleback1.setOnClickListener(this);
        Intent i = getIntent();
        homeworkId = i.getStringExtra("homeworkId");
        userId = i.getStringExtra("userId");
        gethomeworkinfo();

    }

    /**
     * Builds the response callback first, then posts the token, homeworkId and userId. A null
     * token from SPManager is still put into the map. Any exception while sending is printed, and
     * the screen keeps its layout defaults.
     */
    private void gethomeworkinfo() {

        HttpClientUtil mHttpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String paramString) {
                // A null reply gets a network-check toast. A reply that parses to a null bean gets
                // a server-error toast.
                if (paramString != null) {
                    Log.e("homeworkinfo---",paramString);
                    HomeworkInfoJson homeworkdetail = GsonUtils.jsonToBean(paramString, HomeworkInfoJson.class);
                    if (homeworkdetail != null){
                        // If the reply has no data or no homework, the handler returns without
                        // showing any message.
                        if (homeworkdetail.getData()==null||homeworkdetail.getData().getHomework()==null){
                            return;
                        }
                        // Empty picture names are skipped inside addPic, so zero to three
                        // thumbnails result.
                        addPic(homeworkdetail.getData().getHomework().getP1(),
                                homeworkdetail.getData().getHomework().getP2(),
                                homeworkdetail.getData().getHomework().getP3()
                                );
                        if (!TextUtils.isEmpty(homeworkdetail.getData().getHomework().getContent())){
                            tv_homedetail_content.setText(homeworkdetail.getData().getHomework().getContent());
                        }
                        if (!TextUtils.isEmpty(homeworkdetail.getData().getHomework().getEndTime())){
                            tv_homedetail_time.setText(homeworkdetail.getData().getHomework().getEndTime());
                        }
                        if (!TextUtils.isEmpty(homeworkdetail.getData().getHomework().getCourseName())){
                            tv_homedetail_curriculum.setText(homeworkdetail.getData().getHomework().getCourseName());
                        }
                        if (!TextUtils.isEmpty(homeworkdetail.getData().getHomework().getTeacherName())){
                            tv_homedetail_releaseperson.setText(homeworkdetail.getData().getHomework().getTeacherName());
                        }
                        if (!TextUtils.isEmpty(homeworkdetail.getData().getHomework().getTime())){
                            tv_homedetail_releasetime.setText(homeworkdetail.getData().getHomework().getTime());
                        }
                        // A null getNames() is treated like an empty list, so the section is
                        // hidden.
                        Log.e("size",""+(homeworkdetail.getData().getHomework().getNames()==null?0:homeworkdetail.getData().getHomework().getNames().size()));
                        if (homeworkdetail.getData().getHomework().getNames()!=null&&homeworkdetail.getData().getHomework().getNames().size()>0){
                            tv_homedetail_yireadtxt_num.setText("("+homeworkdetail.getData().getHomework().getNames().size()+")");
                            String readperson = "";
                            for (int i = 0;i<homeworkdetail.getData().getHomework().getNames().size();i++){
                                // Names at indexes 0 to 3 are each appended with a leading space.
                                // At index 4, " ..." is appended and the loop stops. For example,
                                // six names give " A B C D ..." while the count shows "(6)".
                                if (i>3){
                                    readperson =readperson+" ...";
                                    break;
                                }
                                readperson = readperson+" "+ homeworkdetail.getData().getHomework().getNames().get(i);
                            }
                            tv_homedetail_yiread.setText(readperson);
                        }else {
                            // Hides the whole reader row, not only the name text, when there are
                            // no names.
                            findViewById(R.id.rl_homedetail_yiread).setVisibility(View.GONE);
                        }


                    }else{
                        Toast.makeText(HomeworkDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HomeworkDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });


        try {
            String url = "https://app.example/zhyun_app/app/getChildHomeworkDetail.html";
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<>();
            map.put("token",token);
            map.put("homeworkId",homeworkId);
            map.put("userId",userId);
            mHttpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_titleback1:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    /**
     * Builds picList from up to three non-empty names by adding the image host prefix. For
     * example, if only pic1 and pic3 are set, the list has two entries at indexes 0 and 1. Each
     * URL gets a new thumbnail appended to ll_add_pic and loaded by ImgLoadUtil.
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
            // The index is copied into a final local so each listener keeps its own position. i
            // counts only URLs actually added, so it matches the picList index even when a name
            // was skipped.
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
        // Thumbnails are 64 dp square with a 24 dp left margin, converted to pixels for the
        // device's density.
        LinearLayout.LayoutParams paramTest2 = new LinearLayout.LayoutParams(DeviceUtils.dip2px(this,64), DeviceUtils.dip2px(this,64));
        paramTest2.setMargins(DeviceUtils.dip2px(this,24),0,0,0);
        iv.setLayoutParams(paramTest2);
        return iv;
    }
    /**
     * Sends the whole picList and the tapped index. The keys "image_urls" and "image_index" must
     * match what ImagePagerActivity reads.
     */
    private void imageBrower(int position) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", picList);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
