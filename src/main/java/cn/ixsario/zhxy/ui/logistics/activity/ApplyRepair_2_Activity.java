/*
 * Shows a two-page pager of repair applications, with a left and a right tab in the header. init
 * binds the header views and one shared click listener, then setFragment builds two
 * ApplyRepair_2_Fragment pages, the first flagged setRight(false) and the second setRight(true),
 * and gives them to the pager through FragmentAdapter. Tapping a tab scrolls the pager to page 0
 * or 1, and the page-change listener recolours the tab labels and swaps the underline views to
 * match. The return button closes the screen, and the title-bar right button opens
 * ApplyRepair_2_FormActivity.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ui.logistics.fragment.ApplyRepair_2_Fragment;

import java.util.ArrayList;

public class ApplyRepair_2_Activity extends FragmentActivity {

    private TextView tv_right;
    private TextView tv_left;
    private View v_right;
    private View v_left;
    private ViewPager vp;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private LinearLayout ll_return;
    private LinearLayout ll_title_right;

    /**
     * Filled by setFragment with the two pages in order, left then right. FragmentAdapter reads it
     * by index, so it must be filled before the adapter is attached.
     */
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        // Must run after setContentView, because every findViewById in init needs the inflated
        // layout.
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("报修申请");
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
        // This button is made visible here because this screen uses it to open the new-application
        // form.
        ll_title_right.setVisibility(View.VISIBLE);
        tv_left.setText("已发送");
        tv_right.setText("已审批");
        // Runs last, because setFragment needs vp to be already bound.
        setFragment();
    }

    private void setFragment() {
        fragmentList = new ArrayList<>();
        ApplyRepair_2_Fragment leftFramgent = new ApplyRepair_2_Fragment();
        ApplyRepair_2_Fragment rightFramgent = new ApplyRepair_2_Fragment();
        // Index 0 (left tab) gets false and index 1 (right tab) gets true. The click handler and
        // the page listener both assume this order.
        leftFramgent.setRight(false);
        rightFramgent.setRight(true);
        fragmentList.add(leftFramgent);
        fragmentList.add(rightFramgent);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
        vp.addOnPageChangeListener(onPageChangeListener);
    }

    //添加事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.ll_return) {
                finish();
            } else if (i == R.id.ll_left) {
                // Scrolling smoothly fires onPageScrolled, which then restyles the tabs, so the
                // click handler does not touch the tab colours itself.
                vp.setCurrentItem(0, true);
            } else if (i == R.id.ll_right) {
                vp.setCurrentItem(1, true);
            } else if (i == R.id.ll_title_right) {
                // Starts the form with no extras, and this screen stays on the back stack
                // underneath it.
                Intent it = new Intent(ApplyRepair_2_Activity.this, ApplyRepair_2_FormActivity.class);
                startActivity(it);
            }

        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge of the view while scrolling. Dragging from
            // page 0 toward 1 keeps the left tab highlighted until page 1 settles, while dragging
            // from page 1 back toward 0 switches to the left tab at once.
            if (position == 0) {
                tv_left.setTextColor(ContextCompat.getColor(ApplyRepair_2_Activity.this, R.color.titleblue));
                v_left.setVisibility(View.VISIBLE);
                tv_right.setTextColor(ContextCompat.getColor(ApplyRepair_2_Activity.this, R.color.black));
                v_right.setVisibility(View.GONE);
            } else {
                tv_right.setTextColor(ContextCompat.getColor(ApplyRepair_2_Activity.this, R.color.titleblue));
                v_right.setVisibility(View.VISIBLE);
                tv_left.setTextColor(ContextCompat.getColor(ApplyRepair_2_Activity.this, R.color.black));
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

    /**
     * FragmentPagerAdapter keeps each page's fragment in the fragment manager once it is created,
     * so both list entries are reused and not rebuilt on each swipe.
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
            // Fixed at 2 to match the two entries in fragmentList. A larger count would make
            // getItem throw IndexOutOfBoundsException.
            return 2;
        }
    }
}
