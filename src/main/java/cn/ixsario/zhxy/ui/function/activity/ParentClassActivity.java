package cn.ixsario.zhxy.ui.function.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.ui.function.fragment.ParentClassFramgent;

/**
 * 家长课堂：装着 ParentClassFramgent 的文章列表
 */
public class ParentClassActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        ((TextView) findView(R.id.tv_title)).setText("家长课堂");
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment itself. Adding again would
        // put a second copy in fl_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new ParentClassFramgent()).commit();
        }
    }
}
