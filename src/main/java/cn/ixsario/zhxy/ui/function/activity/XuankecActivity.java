/*
 * Lets the user pick a course while publishing homework. It posts the saved token to the server,
 * parses the reply into course entries and shows them in a list. Tapping an entry returns its id
 * and name to the caller and closes the screen. The list starts empty and is replaced by the
 * server's list only when that list is non-empty.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.XuankeAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.XuanKeJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业发布选课程
 */
public class XuankecActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_xuankec;
    private ListView xuankeListView;
    /**
     * Shared by the adapter and the item-click handler, which reads entries by position. getData
     * reassigns this field and passes the new list to upDateRes, so both refer to the same
     * entries.
     */
    private List<XuanKeJson.DataEntity.CoursesEntity> list;
    private XuankeAdapter xuankeAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_xuankec:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuankec);
        initView();
        initData();
    }

    public void initView() {
        ll_xuankec = (LinearLayout)findView(R.id.ll_xuankec);
        xuankeListView = (ListView)findView(R.id.xuankc_listview);
        ll_xuankec.setOnClickListener(this);

        list = new ArrayList<>();
        xuankeAdapter = new XuankeAdapter(this,list);
        xuankeListView.setAdapter(xuankeAdapter);
       xuankeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent intent = new Intent();
               // The caller receives the course id under "kecid" and the name under "kec".
               intent.putExtra("kecid",list.get(position).getId());
               intent.putExtra("kec",list.get(position).getName());
               // The caller tells this result apart by the code 10086, not by RESULT_OK.
               setResult(10086,intent);
               finish();
           }
       });
    }

    public void initData() {
        getData();
    }

    private void getData() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // A null reply or one that fails to parse shows a server-error toast. A parsed
                // reply whose result is not 200 changes nothing, and a 200 reply with an empty
                // course list reassigns the field but leaves the adapter as it was.
                if (result != null) {
                    XuanKeJson xk = GsonUtils.jsonToBean(result,XuanKeJson.class);
                    if (xk != null){
                        if (xk.getResult() == 200){
                            list = xk.getData().getCourses();
                            if (list != null && list.size() != 0){
                                xuankeAdapter.upDateRes(list);
                            }
                        }
                    }else {
                        XuankecActivity.this.showToast("服务器异常");
                    }
                }else {
                    XuankecActivity.this.showToast("服务器异常");
                }

            }
        });

        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));

        // A thrown error is only printed, so the list stays empty and no toast appears.
        try {
            httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/homeworkGetCourse.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
