/*
 * Shows every function in a four-column grid, taken from FlavorsHelper's function set, with an
 * edit toggle in the title bar. Tapping the toggle calls adapter.edit() first and then relabels
 * itself from adapter.isEdit, so the label always reflects the adapter's state after the switch.
 */
package cn.ixsario.zhxy.ui.function;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.AllFunctionAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.utils.FlavorsHelper;

/**
 * 全部功能：“常用”在前，其后各模块；编辑时可加入或移出常用
 */
public class MobileOfficingActivity_3 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_officing);
        ((TextView) findView(R.id.tv_title)).setText("全部");
        RecyclerView rv_function = findView(R.id.rv_function);
        // 适配器的跨列按每行 4 格算
        rv_function.setLayoutManager(new GridLayoutManager(this, 4));
        final AllFunctionAdapter adapter = new AllFunctionAdapter(this, FlavorsHelper.getFunction(this).getCAAFunction());
        rv_function.setAdapter(adapter);
        final TextView tv_edit = findView(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.edit();
                // isEdit is read after edit() so the label shows the new state: "完成" while
                // editing, "编辑" otherwise.
                tv_edit.setText(adapter.isEdit ? "完成" : "编辑");
            }
        });
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
