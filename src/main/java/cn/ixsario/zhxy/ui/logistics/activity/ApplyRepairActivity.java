/*
 * Hosts the repair-request lists as two swipeable pages built from ApplyRepairFragment, one for
 * sent requests and one for approved ones. Tapping either header tab moves the pager to that page.
 * Scrolling the pager recolours the tabs and shows each tab's underline to match the current page.
 * The title-bar button opens ApplyRepairFormActivity to create a new request.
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
import cn.ixsario.zhxy.ui.logistics.fragment.ApplyRepairFragment;

import java.util.ArrayList;

/**
 * 报修申请
 */

public class ApplyRepairActivity extends FragmentActivity {

    //头部
    private LinearLayout ll_return;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private LinearLayout ll_title_right;

    private TextView tv_left;
    private TextView tv_right;

    private View v_right;
    private View v_left;

    private ViewPager vp;

    /**
     * Holds both page fragments; the adapter returns these same instances, so it must be filled
     * before the adapter is attached.
     */
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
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

        // The title-bar action is hidden by default in the shared layout and is enabled here so
        // this screen can open the new-request form.
        ll_title_right.setVisibility(View.VISIBLE);

        tv_left.setText("已发送");
        tv_right.setText("已审批");

        setFragment();
    }

    private void setFragment() {
        fragmentList = new ArrayList<>();
        // Both pages use the same fragment class; setRight(false) gives the sent list on page 0
        // and setRight(true) the approved list on page 1, matching the tab labels set in init.
        ApplyRepairFragment leftFramgent = new ApplyRepairFragment();
        ApplyRepairFragment rightFramgent = new ApplyRepairFragment();
        leftFramgent.setRight(false);
        rightFramgent.setRight(true);
        fragmentList.add(leftFramgent);
        fragmentList.add(rightFramgent);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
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
            // Fixed at 2 to match the two fragments added in setFragment; changing the list size
            // without this count would break paging.
            return 2;
        }

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Tabs are updated while scrolling rather than in onPageSelected. Position is the page
            // at the left edge, so dragging from page 0 keeps the left tab lit until page 1
            // settles, and a drag back from page 1 lights the left tab at once.
            if (position == 0) {
                tv_left.setTextColor(ContextCompat.getColor(ApplyRepairActivity.this, R.color.titleblue));
                v_left.setVisibility(View.VISIBLE);

                tv_right.setTextColor(ContextCompat.getColor(ApplyRepairActivity.this, R.color.black));
                v_right.setVisibility(View.GONE);
            } else {
                tv_right.setTextColor(ContextCompat.getColor(ApplyRepairActivity.this, R.color.titleblue));
                v_right.setVisibility(View.VISIBLE);

                tv_left.setTextColor(ContextCompat.getColor(ApplyRepairActivity.this, R.color.black));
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
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.ll_left:
                    // Smooth scrolling here triggers onPageScrolled, which updates the tab colours
                    // and underlines, so the click handler need not set them itself.
                    vp.setCurrentItem(0, true);
                    break;
                case R.id.ll_right:
                    vp.setCurrentItem(1, true);
                    break;
                case R.id.ll_title_right:
                    // The new-request form opens as a separate activity; this screen stays in the
                    // back stack beneath it.
                    startActivity(new Intent(ApplyRepairActivity.this, ApplyRepairFormActivity.class));
                    break;
            }
        }
    };
}
