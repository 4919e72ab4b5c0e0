package cn.ixsario.zhxy.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.ui.find.FindFragment;

/**
 * 朋友圈：整页放发现页的朋友圈
 */
public class FriendCircleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        ((TextView) findView(R.id.tv_title)).setText("朋友圈");
        findView(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On recreation the fragment manager restores FindFragment itself, so adding it again
        // would put a second copy under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new FindFragment(), FindFragment.TAG).commit();
        }
    }
}
