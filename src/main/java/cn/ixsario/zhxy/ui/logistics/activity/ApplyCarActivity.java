/*
 * Shows the car-use request list as two pages in a ViewPager. Each page is an ApplyCarFragment,
 * and setRight(false) or setRight(true) tells it which side it is. init binds the header views and
 * click handlers, then calls setFragment, which fills fragmentList before attaching the adapter,
 * because the adapter reads that list. Tapping a tab header moves the pager. The page listener
 * recolours the tab labels and toggles their underline views. The title-bar button opens
 * ApplyCarFormActivity.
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
import cn.ixsario.zhxy.ui.logistics.fragment.ApplyCarFragment;

import java.util.ArrayList;

public class ApplyCarActivity extends FragmentActivity {

    private LinearLayout ll_return;
    private TextView tv_left;
    private TextView tv_right;
    private View v_left;
    private View v_right;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private ViewPager vp;
    /**
     * Index 0 holds the left (setRight(false)) fragment and index 1 the right one;
     * FragmentAdapter.getItem returns entries by pager position.
     */
    private ArrayList<Fragment> fragmentList;
    private LinearLayout ll_title_right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("用车申请");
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

    /**
     * Builds the two fragments in left-right order, then attaches the adapter and the page
     * listener. The list must be complete before setAdapter, since the adapter may call getItem
     * straight away.
     */
    private void setFragment() {
        fragmentList = new ArrayList<>();
        ApplyCarFragment leftFramgent = new ApplyCarFragment();
        ApplyCarFragment rightFramgent = new ApplyCarFragment();
        leftFramgent.setRight(false);
        rightFramgent.setRight(true);
        fragmentList.add(leftFramgent);
        fragmentList.add(rightFramgent);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
        vp.addOnPageChangeListener(onPageChangeListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.ll_return) {
                finish();

            } else if (i == R.id.ll_left) {
                // Only moves the pager. The tab colours follow through onPageChangeListener, so a
                // tap and a swipe highlight the tabs the same way.
                vp.setCurrentItem(0, true);

            } else if (i == R.id.ll_right) {
                vp.setCurrentItem(1, true);

            } else if (i == R.id.ll_title_right) {
                startActivity(new Intent(ApplyCarActivity.this, ApplyCarFormActivity.class));

            }
        }
    };

    /**
     * Tab highlighting lives in onPageScrolled, so it tracks the drag itself rather than the
     * settled page.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // ViewPager passes the left-hand visible page as position. Dragging from page 1 back
            // toward page 0 reports 0 once page 0 is partly on screen, so the left tab lights up
            // mid-swipe. Any non-zero position highlights the right tab.
            if (position == 0) {
                tv_left.setTextColor(ContextCompat.getColor(ApplyCarActivity.this, R.color.titleblue));
                v_left.setVisibility(View.VISIBLE);
                tv_right.setTextColor(ContextCompat.getColor(ApplyCarActivity.this, R.color.black));
                v_right.setVisibility(View.GONE);
            } else {
                tv_right.setTextColor(ContextCompat.getColor(ApplyCarActivity.this, R.color.titleblue));
                v_right.setVisibility(View.VISIBLE);
                tv_left.setTextColor(ContextCompat.getColor(ApplyCarActivity.this, R.color.black));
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
     * Serves the prebuilt fragments from fragmentList instead of creating new ones per position.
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
            // Fixed at 2 to match the two fragments added in setFragment. getItem has no bounds
            // check, so this count must stay in step with fragmentList.
            return 2;
        }
    }
}
