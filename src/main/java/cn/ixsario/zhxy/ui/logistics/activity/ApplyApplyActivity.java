/*
 * Hosts two ApplyApplyFragment lists in a ViewPager, the first created with setRight(false) and
 * the second with setRight(true), under the "sent" and "approved" tab labels. Tapping a tab header
 * jumps the pager to that page. The page listener recolours the headers and toggles their
 * underlines, and the title-bar button opens ApplyAChooseActivity.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.ui.logistics.fragment.ApplyApplyFragment;

import java.util.ArrayList;

public class ApplyApplyActivity extends BaseActivity {
    private LinearLayout ll_return;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private TextView tv_right;
    private TextView tv_left;
    private View v_right;
    private View v_left;
    private ViewPager vp;
    private ArrayList<Fragment> fragmentList;
    private LinearLayout ll_title_right;

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // ll_title_right is made visible in init; it starts the chooser without waiting for a
            // result.
            int num=view.getId();
            if (num==R.id.ll_return) {
                finish();
            }else if(num==R.id.ll_left) {
                vp.setCurrentItem(0, true);
            }else if (num==R.id.ll_right){
                vp.setCurrentItem(1, true);
            }else if(num==R.id.ll_title_right){
                Intent to_apply=new Intent(ApplyApplyActivity.this,ApplyAChooseActivity.class);
                startActivity(to_apply);
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Tab styling runs from onPageScrolled, where position is the leftmost page on screen.
            // Swiping from page 0 toward page 1 keeps the first tab highlighted until page 1 fully
            // settles. Swiping back switches the highlight as soon as page 0 enters view.
            if (position == 0) {
                tv_left.setTextColor(ContextCompat.getColor(ApplyApplyActivity.this,R.color.titleblue));
                v_left.setVisibility(View.VISIBLE);
                tv_right.setTextColor(ContextCompat.getColor(ApplyApplyActivity.this,R.color.black));
                v_right.setVisibility(View.GONE);
            } else {
                tv_right.setTextColor(ContextCompat.getColor(ApplyApplyActivity.this,R.color.titleblue));
                v_right.setVisibility(View.VISIBLE);
                tv_left.setTextColor(ContextCompat.getColor(ApplyApplyActivity.this,R.color.black));
                v_left.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        init();
    }

    private void init() {
        ((TextView)findViewById(R.id.tv_title)).setText("申领");
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        v_right = findViewById(R.id.v_right);
        v_left = findViewById(R.id.v_left);
        vp = (ViewPager) findViewById(R.id.vp);

        ll_return.setOnClickListener(onClickListener);
        ll_left.setOnClickListener(onClickListener);
        ll_right.setOnClickListener(onClickListener);
        ll_title_right.setOnClickListener(onClickListener);

        ll_title_right.setVisibility(View.VISIBLE);
        tv_left.setText("已发送");
        tv_right.setText("已审批");

        setFragment();
    }

    //设置Fragment
    private void setFragment() {
        // The fragments are built once here and kept in fragmentList, which the adapter reads by
        // index; order matters because index 0 pairs with the left tab and index 1 with the right.
        fragmentList=new ArrayList<>();
        ApplyApplyFragment fragment_one=new ApplyApplyFragment();
        ApplyApplyFragment fragment_two=new ApplyApplyFragment();
        // The left page gets false and the right page true, so each fragment knows which tab it
        // serves.
        fragment_one.setRight(false);
        fragment_two.setRight(true);

        fragmentList.add(fragment_one);
        fragmentList.add(fragment_two);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
        // The listener is added after the adapter is set, so it only styles tabs once pages exist
        // to scroll.
        vp.addOnPageChangeListener(onPageChangeListener);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {
        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two fragments added in setFragment; adding or removing a
            // fragment means changing this count as well.
            return 2;
        }
    }

}
