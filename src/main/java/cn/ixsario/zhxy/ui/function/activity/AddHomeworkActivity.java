/*
 * Shows the teacher's classes as a grid and opens AssignHomeworkActity for the class that is
 * tapped. onCreate inflates the layout and calls initView, which wires the back row and binds an
 * empty list to the adapter and click listener. initData then posts the stored token to the
 * class-list endpoint. On a 200 result with a non-empty list, the callback puts the server list
 * into the field and the adapter. The click handler reads that same field, so it sends the name
 * and id of the cell that was tapped.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ClassesAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.ClassListJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddHomeworkActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_addhomeworkback;
    private GridView class_gridView;
    /**
     * Starts empty and is replaced by the server's list; the grid's click handler indexes into
     * whatever list this field holds at tap time.
     */
    private List<ClassListJson.Data.Classes> classes;
    private ClassesAdapter classesAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addhomeworkback:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addhomework);
        initView();
        initData();
    }

    public void initView() {
        ll_addhomeworkback = (LinearLayout) findView(R.id.ll_addhomeworkback);
        class_gridView = (GridView) findView(R.id.class_gridView);

        ll_addhomeworkback.setOnClickListener(this);
        // The empty list gives the adapter and click handler a list before the request returns; no
        // cell can be tapped until items arrive.
        classes = new ArrayList<>();
        classesAdapter = new ClassesAdapter(this,classes);
        class_gridView.setAdapter(classesAdapter);
        class_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddHomeworkActivity.this, AssignHomeworkActity.class);
                // The position maps straight into classes because the adapter was given the same
                // list object, e.g. tapping the third cell sends the classname and id of
                // classes.get(2).
                intent.putExtra("className",classes.get(position).classname);
                intent.putExtra("classId",classes.get(position).id);
                startActivity(intent);
            }
        });
    }

    public void initData() {
        getClasslist();
    }

    //获取老师所带班级
    private void getClasslist(){
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                ClassListJson classListJson;
                classListJson = GsonUtils.jsonToBean(data,ClassListJson.class);
                // When the body does not parse as a class list, it is parsed again below as
                // BaseJson to look for a server error code.
                if (classListJson != null){
                    if (classListJson.result == 200){
                        // An empty list leaves the grid as it is and shows no message.
                        if (classListJson.data.classes.size() != 0){
                            classes = classListJson.data.classes;
                            classesAdapter.upDateRes(classes);
                        }
                    }else{
                        showToast("服务器异常");
                    }
                }else{
                    BaseJson baseJson;
                    baseJson = GsonUtils.jsonToBean(data,BaseJson.class);
                    if (baseJson != null){
                        // Only 500 shows a toast; any other code, or a body that parses as neither
                        // type, ends silently.
                        if (baseJson.result == 500){
                            showToast("服务器异常");
                        }
                    }
                }
            }
        });

        Map<String,String> datas = new HashMap<>();
        // The stored login token is the only parameter; when none is saved, the default given here
        // is sent.
        datas.put("token", SPManager.getString("token",""));
        try {
            httpClientUtil.postRequest("https://app.campus.example/zhyun_app/app/homeworkGetClass.html",datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
