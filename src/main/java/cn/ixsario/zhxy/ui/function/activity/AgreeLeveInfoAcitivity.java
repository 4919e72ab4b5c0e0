/*
 * Shows the details of one leave request, identified by the leaveId and leveName extras in the
 * launching Intent. onCreate inflates the layout, then initView binds the text views, wires the
 * back row and reads both extras. initData then posts the stored token and the leaveId to the
 * leave-detail endpoint. The callback fills each text view from the parsed leave, and fields that
 * come back empty keep the text they already had. A null body shows a network toast; an
 * unparseable or non-200 body shows a service toast.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.LeveInfoJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class AgreeLeveInfoAcitivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_leveInfo ;
    private TextView leve_lx,leve_starttime,leve_endtime,leve_daynum,leve_why,leve_name,chuli;
    /**
     * Set from the leaveId extra in initView and sent as the leaveId request parameter, so
     * initView must run before initData.
     */
    private String id;
    /**
     * Shown in leve_name only when the extra is non-empty; the detail response never writes to
     * that view.
     */
    private String leveName;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_leveInfo_1:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreeleveinfo);
        initView();
        initData();
    }

    public void initView(){
        ll_leveInfo = (LinearLayout) findView(R.id.ll_leveInfo_1);
        leve_lx = (TextView) findView(R.id.leve_lx_1);
        leve_starttime = (TextView)findView(R.id.leve_starttime_1);
        leve_endtime = (TextView)findView(R.id.leve_endtime_1);
        leve_daynum = (TextView)findView(R.id.leve_daynum_1);
        leve_why = (TextView)findView(R.id.leve_why_1);
        leve_name = (TextView)findView(R.id.leve_name_1);
        chuli = (TextView) findView(R.id.chuli_1);

        ll_leveInfo.setOnClickListener(this);

        id = getIntent().getStringExtra("leaveId");
        leveName = getIntent().getStringExtra("leveName");
        // An absent or empty extra leaves the layout's own text in leve_name.
        if (!TextUtils.isEmpty(leveName)){
            leve_name.setText(leveName);
        }

    }

    public void initData(){
        getleveInfo();
    }

    //获取请假详情
    private void getleveInfo(){
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                // A null body is reported as a connection problem, not as a server error.
                if (data != null){
                    LeveInfoJson leveInfoJson = GsonUtils.jsonToBean(data, LeveInfoJson.class);
                    // A null result from parsing is treated like a non-200 result, so a non-JSON
                    // body shows no field.
                    if (leveInfoJson != null && leveInfoJson.getResult() == 200){
                        // Maps the numeric leave type to its label, e.g. type 2 gives 病假 and type
                        // 9 gives 其他; a type outside 1 to 9 matches no branch and leaves leve_lx
                        // unchanged.
                        if (leveInfoJson.getData().getLeave().getType() == 1){
                            leve_lx.setText("事假");
                        }else if(leveInfoJson.getData().getLeave().getType() == 2){
                            leve_lx.setText("病假");
                        }else if(leveInfoJson.getData().getLeave().getType() == 3){
                            leve_lx.setText("年假");
                        }else if(leveInfoJson.getData().getLeave().getType() == 4){
                            leve_lx.setText("调休");
                        }else if(leveInfoJson.getData().getLeave().getType() == 5){
                            leve_lx.setText("婚假");
                        }else if(leveInfoJson.getData().getLeave().getType() == 6){
                            leve_lx.setText("产假");
                        }else if(leveInfoJson.getData().getLeave().getType() == 7){
                            leve_lx.setText("陪产假");
                        }else if(leveInfoJson.getData().getLeave().getType() == 8){
                            leve_lx.setText("路途假");
                        }else if(leveInfoJson.getData().getLeave().getType() == 9){
                            leve_lx.setText("其他");
                        }

                        // Each field below is copied only when it is non-empty, so a missing value
                        // keeps the view's previous text instead of blanking it.
                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getStartTime())){
                            leve_starttime.setText(leveInfoJson.getData().getLeave().getStartTime());
                        }

                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getEndTime())){
                            leve_endtime.setText(leveInfoJson.getData().getLeave().getEndTime());
                        }

                        // The day count is a string from the server and is set as text exactly as
                        // received, without formatting.
                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getDay())){
                            leve_daynum.setText(leveInfoJson.getData().getLeave().getDay());
                        }

                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getReason())){
                            leve_why.setText(leveInfoJson.getData().getLeave().getReason());
                        }

                        // Advice is prefixed with the 处理意见 label; without advice, chuli keeps its
                        // layout text.
                        if (!TextUtils.isEmpty(leveInfoJson.getData().getLeave().getAdvice())){
                            chuli.setText("处理意见："+leveInfoJson.getData().getLeave().getAdvice());
                        }


                    }else{
                        showToast("服务异常");
                    }
                }else{
                    showToast("请检查网络");
                }
            }
        });

        Map<String,String> datas= new HashMap<>();
        // The stored token and the leaveId from the Intent are the two parameters; if the extra
        // was missing, the map holds null for leaveId.
        datas.put("token", SPManager.getString("token",""));
        datas.put("leaveId",id);
        try {
            httpClientUtil.postRequest("https://app.campus.example/zhyun_app/app/teacherGetLeaveDetail.html",datas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
