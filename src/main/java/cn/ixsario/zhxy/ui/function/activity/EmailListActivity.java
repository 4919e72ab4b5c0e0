/*
 * Shows one of two mail lists chosen by two tabs, reloading on every onResume and on every tab
 * click. The type field is the shared state: tabs set it and recolor themselves, getEmails posts
 * it, and the reply callback stores the list in emails. Tapping a row opens the reader with the id
 * taken from emails, so the stored list must match what the adapter shows.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.EmailListAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.EmailInfoBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信箱列表：收件箱（type 1）/ 发件箱（type 2），点一封打开 EmailReadActivity；回到本页时重新加载
 */
public class EmailListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left, tv_right;
    private ListView lv_list;
    /**
     * Replaced as a whole on each accepted reply and set together with the adapter, so row
     * positions index into it directly.
     */
    private List<EmailInfoBean> emails;
    /**
     * Starts at 1, so the first onResume loads the first tab.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_list);
        ((TextView) findView(R.id.tv_title)).setText("信箱");
        tv_left = findView(R.id.tv_left);
        tv_right = findView(R.id.tv_right);
        lv_list = findView(R.id.lv_list);
        findView(R.id.ll_return).setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EmailListActivity.this, EmailReadActivity.class);
                intent.putExtra("emailId", emails.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getEmails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                // return rather than break skips the recoloring and the reload below.
                return;
            case R.id.tv_left:
                type = 1;
                break;
            case R.id.tv_right:
                type = 2;
                break;
        }
        tv_left.setTextColor(ContextCompat.getColor(this, type == 1 ? R.color.titleblue : R.color.black));
        tv_right.setTextColor(ContextCompat.getColor(this, type == 2 ? R.color.titleblue : R.color.black));
        getEmails();
    }

    private void getEmails() {
        // Type captured when the request is made; for example, tap tab 2 then tab 1 before the
        // first reply arrives: the reply for 2 has asked 2 but type is 1, so it is dropped.
        final int asked = type;
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                BaseBean<List<EmailInfoBean>> bean = GsonUtils.jsonToBean(data, new TypeToken<BaseBean<List<EmailInfoBean>>>() {
                }.getType());
                // 只显示当前所选信箱的回复
                if (bean != null && bean.getData() != null && asked == type) {
                    emails = bean.getData();
                    // asked equals type here, so the adapter is given the box actually on screen.
                    lv_list.setAdapter(new EmailListAdapter(EmailListActivity.this, emails, type));
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        // Sent as the string "1" or "2".
        datas.put("type", type + "");
        httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/getXxList.html", datas);
    }
}
