/*
 * Lets the user report an information item under one of eight fixed categories and submits the
 * choice to the server. The item's id comes from the "adid" intent extra. The list supports a
 * single choice, tracked by index, and list item clicks and the adapter callback SetPisition apply
 * the same selection logic. Tapping submit without a choice shows a warning; otherwise
 * reportAdvert posts the chosen position as the type and reacts to the server's result code.
 */
package cn.ixsario.zhxy.ui.information.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ReportAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.Report;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportAdvertActivity extends BaseActivity implements View.OnClickListener, ReportAdapter.OnSelectCallBack1 {
    private String adid;
    private TextView title_layout_back_tv;
    private TextView title_layout_content;
    private TextView title_layout_save;
    private RelativeLayout title_layout_rl;
    private ListView listView_report;
    private ReportAdapter reportAdapter;
    private Report report;
    private List<Report> list;
    /**
     * Position of the selected category, or -1 when none is selected; it is also sent as the
     * report type.
     */
    private int index = -1;//单选


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        listView_report = (ListView) findView(R.id.listView_report);
        title_layout_back_tv = (TextView) findView(R.id.title_layout_back_tv);
        title_layout_content = (TextView) findView(R.id.title_layout_content);
        title_layout_save = (TextView) findView(R.id.title_layout_save);
        title_layout_rl = (RelativeLayout) findView(R.id.title_layout_rl);

        adid = getIntent().getStringExtra("adid");
        initView();
    }

    private void initView() {
        title_layout_rl.setOnClickListener(this);
        title_layout_save.setOnClickListener(this);
        title_layout_back_tv.setText("返回");
        title_layout_content.setText("举报");
        title_layout_save.setText("提交");
        title_layout_save.setVisibility(View.VISIBLE);
        list = new ArrayList<Report>();
        list.add(new Report("政治敏感"));
        list.add(new Report("色情低俗"));
        list.add(new Report("格式有误"));
        list.add(new Report("标题夸张"));
        list.add(new Report("信息过时"));
        list.add(new Report("事实不符"));
        list.add(new Report("讹传谣言"));
        // The order here fixes the type codes: the first entry is sent as "0" and the last as "7".
        list.add(new Report("侵权举报"));

        reportAdapter = new ReportAdapter(ReportAdvertActivity.this, list);
        listView_report.setAdapter(reportAdapter);
        reportAdapter.setCallBack(this);

        listView_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the earlier choice first so at most one item is ever selected. Example:
                // with position 1 selected, tapping position 3 deselects item 1, resets index to
                // -1, then selects item 3 and sets index to 3.
                if (index != -1) {
                    ((Report) reportAdapter.getItem(index)).setIsselected(false);
                    index = -1;
                }
                if (((Report) reportAdapter.getItem(position)).isselected()) {
                    ((Report) reportAdapter.getItem(position)).setIsselected(false);
                } else {
                    ((Report) reportAdapter.getItem(position)).setIsselected(true);
                    index = position;
                }
                // Redraws the rows so the changed selection flags are shown.
                reportAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_rl:
                onBackPressed();
                break;
            case R.id.title_layout_save:
                //提交举报信息
                //如果没有选中就是-1
                if (index == -1) {
                    Toast.makeText(ReportAdvertActivity.this, "你还没有选择举报类型", Toast.LENGTH_LONG).show();
                } else {
                    reportAdvert();
                }
                break;
        }
    }

    /**
     * Posts the chosen index, the item id and the stored token. A response that fails to parse is
     * ignored. Result 200 and result 601 both show a toast and close the screen. Result 500 shows
     * a toast and keeps the screen open. Any other code does nothing.
     */
    private void reportAdvert() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson baseJson = GsonUtils.jsonToBean(result, BaseJson.class);
                if (baseJson == null) {
                    return;
                }
                if (null!=baseJson&&baseJson.result == 200) {
                    Toast.makeText(ReportAdvertActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (baseJson.result == 500) {
                    Toast.makeText(ReportAdvertActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                } else if (baseJson.result == 601) {
                    Toast.makeText(ReportAdvertActivity.this, "你已经举报了", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        // The type is the list position as text, e.g. choosing the fourth category sends "3".
        datas.put("type", "" + index);
        datas.put("informationId", adid);
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/reportInformation.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetPisition(int pisition) {
        //单选
        if (index != -1) {
            ((Report) reportAdapter.getItem(index)).setIsselected(false);
            index = -1;
        }
        if (((Report) reportAdapter.getItem(pisition)).isselected()) {
            ((Report) reportAdapter.getItem(pisition)).setIsselected(false);
        } else {
            ((Report) reportAdapter.getItem(pisition)).setIsselected(true);
            index = pisition;
        }
        reportAdapter.notifyDataSetChanged();
    }
}
