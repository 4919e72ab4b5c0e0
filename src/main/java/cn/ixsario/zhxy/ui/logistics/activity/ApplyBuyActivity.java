/*
 * Shows a two-tab pager of purchase-request lists under a title bar. init binds the views and one
 * shared click listener, then setFragment builds two ApplyBuyFragment pages that differ only in
 * the flag passed to setRight: false for the left tab and true for the right. The tab headers and
 * the pager stay in step both ways, since tapping a header moves the pager and scrolling the pager
 * recolours the headers and toggles their underlines. The title-bar button opens
 * ApplyBuyFormActivity.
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
import cn.ixsario.zhxy.ui.logistics.fragment.ApplyBuyFragment;

import java.util.ArrayList;

public class ApplyBuyActivity extends BaseActivity {
    private ViewPager vp;
    private LinearLayout ll_left, ll_right, ll_return, ll_title_right;
    private TextView tv_left, tv_right;
    private View v_left, v_right;
    /**
     * Holds the two pages in tab order. The adapter reads pages from it by position, so it must be
     * filled before the adapter is set.
     */
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        init();
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("申购申请");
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
        // Made visible so the action that opens the new-request form can be tapped.
        ll_title_right.setVisibility(View.VISIBLE);
        tv_left.setText("已发送");
        tv_right.setText("已审批");


        setFragment();
    }

    /**
     * 设置fragment
     */
    private void setFragment() {
        fragmentList = new ArrayList<>();
        ApplyBuyFragment left = new ApplyBuyFragment();
        ApplyBuyFragment right = new ApplyBuyFragment();
        left.setRight(false);
        right.setRight(true);
        fragmentList.add(left);
        fragmentList.add(right);

        // The adapter is attached only after fragmentList is complete, because getItem indexes
        // straight into it.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
        vp.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * ViewPage适配器
     */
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
            // Fixed at two, matching the two pages added in setFragment. getItem would throw for
            // any position the list does not hold.
            return 2;
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge of the visible area. While dragging from page
            // 0 toward page 1 it stays 0, so the left header keeps the highlight until page 1
            // fills the screen.
            if (position == 0) {
                tv_left.setTextColor(ContextCompat.getColor(ApplyBuyActivity.this, R.color.titleblue));
                v_left.setVisibility(View.VISIBLE);
                tv_right.setTextColor(ContextCompat.getColor(ApplyBuyActivity.this, R.color.black));
                v_right.setVisibility(View.GONE);
            } else {
                tv_right.setTextColor(ContextCompat.getColor(ApplyBuyActivity.this, R.color.titleblue));
                v_right.setVisibility(View.VISIBLE);
                tv_left.setTextColor(ContextCompat.getColor(ApplyBuyActivity.this, R.color.black));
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


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_return) {
                finish();
            } else if (id == R.id.ll_left) {
                // Scrolls smoothly to the page. The header colours then follow through
                // onPageScrolled rather than being set here.
                vp.setCurrentItem(0, true);
            } else if (id == R.id.ll_right) {
                vp.setCurrentItem(1, true);
            } else if (id == R.id.ll_title_right) {
                Intent intent = new Intent(ApplyBuyActivity.this, ApplyBuyFormActivity.class);
                startActivity(intent);
            }

        }
    };
}
