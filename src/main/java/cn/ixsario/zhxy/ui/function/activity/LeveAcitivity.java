/*
 * Leave-approval screen with two swipeable tabs: pending on the left and approved on the right. A
 * ViewPager backed by a two-page FragmentPagerAdapter holds one fragment per tab. Tapping either
 * tab header scrolls the pager to that page. A page-scroll listener recolors the header text and
 * toggles each tab's underline to match the page being shown. The right-hand title button is
 * hidden.
 */
package cn.ixsario.zhxy.ui.function.activity;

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
import cn.ixsario.zhxy.ui.function.fragment.NoLeveFragment;
import cn.ixsario.zhxy.ui.function.fragment.YiLeveFragment;

public class LeveAcitivity extends BaseActivity {
    private LinearLayout ll_return, ll_left, ll_right, ll_title_right;
    private TextView tv_right, tv_left;
    private View v_right,v_left;
    private ViewPager vp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        init();
    }

    private void init() {
        ((TextView)findViewById(R.id.tv_title)).setText("请假审批");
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

        ll_title_right.setVisibility(View.GONE);
        tv_left.setText("待审批");
        tv_right.setText("已审批");
        setFragment();
    }

    private void setFragment() {
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
        vp.addOnPageChangeListener(onPageChangeListener);
    }


    /**
     * ll_left and ll_right switch to page 0 and page 1 with smooth scrolling. ll_title_right is
     * hidden and matches no case, so it does nothing.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.ll_left:
                    vp.setCurrentItem(0,true);
                    break;
                case R.id.ll_right:
                    vp.setCurrentItem(1,true);
                    break;
            }
        }
    };
    /**
     * getCount fixes the pager at two pages. Position 0 yields a NoLeveFragment and any other
     * position a YiLeveFragment, each given an empty argument Bundle. FragmentPagerAdapter calls
     * getItem only when that page's fragment is not already held by the FragmentManager.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle arguments;
            if (position == 0) {
                fragment = new NoLeveFragment();
                arguments = new Bundle();
            } else {
                fragment = new YiLeveFragment();
                arguments = new Bundle();
            }
            fragment.setArguments(arguments);
            return fragment;
        }
        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * Tab highlighting is driven from onPageScrolled, whose position is the leftmost page on
     * screen. While swiping from page 0 toward page 1 it stays 0, so the left tab stays blue until
     * page 1 settles. The colors therefore flip only once the swipe or a tab tap finishes on the
     * other page.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 0)
            {
                tv_left.setTextColor(ContextCompat.getColor(LeveAcitivity.this, R.color.titleblue));
                v_left.setVisibility(View.VISIBLE);
                tv_right.setTextColor(ContextCompat.getColor(LeveAcitivity.this, R.color.black));
                v_right.setVisibility(View.GONE);

            } else
            {
                tv_right.setTextColor(ContextCompat.getColor(LeveAcitivity.this, R.color.titleblue));
                v_right.setVisibility(View.VISIBLE);
                tv_left.setTextColor(ContextCompat.getColor(LeveAcitivity.this, R.color.black));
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
}
