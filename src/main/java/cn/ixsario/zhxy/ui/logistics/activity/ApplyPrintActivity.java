/*
 * A two-tab screen for print requests, one tab for sent requests and one for approved ones, with a
 * title button that opens ApplyPrintFormActivity to fill in a new one. A ViewPager holds two
 * ApplyPrintFragment instances, told apart only by setRight(false) and setRight(true). Tapping a
 * tab header moves the pager, and the pager's scroll callback recolours the headers and shows the
 * underline under the current tab. The headers therefore follow both taps and swipes through that
 * one listener.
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
import cn.ixsario.zhxy.ui.logistics.fragment.ApplyPrintFragment;

import java.util.ArrayList;

public class ApplyPrintActivity extends BaseActivity {
    private LinearLayout ll_return, ll_left, ll_right, ll_title_right;

    private TextView tv_left, tv_right;

    private ViewPager vp;

    private View v_right, v_left;

    /**
     * Filled in setFragment before the adapter is set, with index 0 for the left tab and index 1
     * for the right.
     */
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        init();
    }

    private void init() {
        ((TextView)findViewById(R.id.tv_title)).setText("打印申请");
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
     * FragmentPagerAdapter calls getItem only for a page whose fragment the manager does not
     * already hold, and then serves that page from the list.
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
            // Fixed at two to match the two fragments that setFragment adds.
            return 2;
        }

    }

    /**
     * 设置已发送、已审批两个fragment
     */
    private void setFragment() {
        fragmentList = new ArrayList<>();
        ApplyPrintFragment appl = new ApplyPrintFragment();
        ApplyPrintFragment app2 = new ApplyPrintFragment();
        // The flag is the only difference between the two pages. The left one gets false and the
        // right one gets true.
        appl.setRight(false);
        app2.setRight(true);
        fragmentList.add(appl);
        fragmentList.add(app2);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
        // The listener is added after the adapter, so header styling follows every later page
        // movement.
        vp.addOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost page that is at least partly visible. While swiping from
            // the left tab to the right it stays 0, so the right header lights up only once page 1
            // fills the screen, but a swipe back turns to 0 as soon as it starts.
            if (position == 0) {
                tv_left.setTextColor(ContextCompat.getColor(ApplyPrintActivity.this,R.color.titleblue));
                v_left.setVisibility(View.VISIBLE);
                tv_right.setTextColor(ContextCompat.getColor(ApplyPrintActivity.this,R.color.black));
                v_right.setVisibility(View.GONE);
            } else {
                tv_right.setTextColor(ContextCompat.getColor(ApplyPrintActivity.this,R.color.titleblue));
                v_right.setVisibility(View.VISIBLE);
                tv_left.setTextColor(ContextCompat.getColor(ApplyPrintActivity.this,R.color.black));
                v_left.setVisibility(View.GONE);
            }
        }

        // Left empty because the headers are already restyled in onPageScrolled.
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
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.ll_left:
                    vp.setCurrentItem(0, true);
                    break;
                case R.id.ll_right:
                    vp.setCurrentItem(1, true);
                    break;
                case R.id.ll_title_right:
                    // The right-hand title button opens the form for a new print request.
                    startActivity(new Intent(ApplyPrintActivity.this,ApplyPrintFormActivity.class));
                    break;
            }
        }
    };

}
