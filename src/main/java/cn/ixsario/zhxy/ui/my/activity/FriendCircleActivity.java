package cn.ixsario.zhxy.ui.my.activity;

import android.os.Bundle;
import android.view.View;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.ui.find.FindFragment;
import cn.ixsario.zhxy.view.TitleBar;

/**
 * 朋友圈：整页放发现页的朋友圈
 */
public class FriendCircleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_circle);
        TitleBar titleBar = findView(R.id.friend_titleBar);
        titleBar.setTitle("朋友圈");
        titleBar.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.friend_content, new FindFragment(), FindFragment.TAG).commit();
        }
    }
}
