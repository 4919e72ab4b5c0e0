/*
 * Lists three fixed mailbox names and opens UniversalEmailActivity for the one tapped, passing the
 * row position as the "type" extra.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;

/**
 * 选一个信箱写信：行号即 UniversalEmailActivity 的 type（0 教育局，1 校长，2 班主任）
 */
public class EmailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        ((TextView) findView(R.id.tv_title)).setText("信箱");
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_list = findView(R.id.lv_list);
        // Array order defines the type each row sends, so reordering the names changes which
        // mailbox opens.
        lv_list.setAdapter(new ArrayAdapter<>(this, R.layout.item_sp_show, new String[]{"教育局信箱", "校长信箱", "班主任信箱"}));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EmailActivity.this, UniversalEmailActivity.class);
                // Sent as an int extra, so the receiving screen must read it as an int.
                intent.putExtra("type", position);
                startActivity(intent);
            }
        });
    }
}
