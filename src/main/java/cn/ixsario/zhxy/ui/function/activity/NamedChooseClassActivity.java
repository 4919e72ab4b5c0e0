/*
 * Lets the user pick a class for a roll call. On creation it posts the stored token to load the
 * class list and shows the result in a grid. A tap opens NamedMActivity with type 0 and the tapped
 * class's code and name. namedClassBeanList is filled by the network callback and read by the
 * click listener, and grid positions index it directly.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ChooseClassAdapter;
import cn.ixsario.zhxy.bean.NamedClassListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点名 选择班级
 */

public class NamedChooseClassActivity extends Activity {
    private GridView gv_class;
    private ChooseClassAdapter chooseClassAdapter;
    /**
     * Set only by the network callback. The adapter is created from the same list, so the grid has
     * no items to tap before the list loads.
     */
    private List<NamedClassListBean.NamedClassBean> namedClassBeanList;
    private ImageView iv_cl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_chooseclass);
        ((TextView) findViewById(R.id.tv_title)).setText("点名");
        init();
    }

    private void init() {
        findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv_class = (GridView) findViewById(R.id.gv_class);
        iv_cl = (ImageView) findViewById(R.id.iv_cl);
        gv_class.setOnItemClickListener(onItemClickListener);
        // Starts the load right away; until the reply arrives the grid stays empty.
        getSchoolClass();
    }

    //班级列表
    private void getSchoolClass() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                NamedClassListBean namedClassListBean = GsonUtils.jsonToBean(result, NamedClassListBean.class);
                // Only a parsed reply with non-null data replaces the list. Anything else leaves
                // the screen unchanged.
                if (namedClassListBean != null && namedClassListBean.getData() != null) {
                    namedClassBeanList = namedClassListBean.getData();
                    //刷新UI
                    setSchoolClass();
                    // With more than six classes iv_cl is dimmed to 30% opacity: 7 classes give
                    // alpha 0.3, while 6 or fewer leave it as it is.
                    if (6 < namedClassBeanList.size()) {
                        iv_cl.setAlpha((float) 0.3);
                    }
                }
            }
        });
        String url = "https://app.example/zhyun_app/app/getclassesbyid.html";
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //班级列表 UI
    private void setSchoolClass() {
        // The adapter is built on the first reply; later replies hand the new list to
        // refreshAdapter.
        if (chooseClassAdapter == null) {
            chooseClassAdapter = new ChooseClassAdapter(this, namedClassBeanList);
            gv_class.setAdapter(chooseClassAdapter);
        } else {
            chooseClassAdapter.refreshAdapter(namedClassBeanList);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(NamedChooseClassActivity.this, NamedMActivity.class);
            // Type 0 starts a roll call for a class; the history screen opens the same activity
            // with type 1.
            intent.putExtra("type", 0);
            // The position indexes namedClassBeanList directly, since the grid holds nothing but
            // its items.
            intent.putExtra("code", namedClassBeanList.get(position).getCode());
            intent.putExtra("className", namedClassBeanList.get(position).getName());
            startActivity(intent);
        }
    };
}
