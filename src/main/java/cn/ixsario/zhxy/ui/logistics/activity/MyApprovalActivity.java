/*
 * Shows the user's approvals on two swipeable pages, pending on the left and done on the right,
 * each a MyApprovalFragment told its side through setRight. init sets the title, the tab labels
 * and the click handlers, then setFragment builds both fragments and attaches the pager adapter.
 * Tapping a tab scrolls the pager, and the page listener recolours the tab labels and shows the
 * underline of the current side.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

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
import cn.ixsario.zhxy.ui.logistics.fragment.MyApprovalFragment;

import java.util.ArrayList;

public class MyApprovalActivity extends FragmentActivity {
    private LinearLayout ll_return,ll_left,ll_right;
    private TextView tv_left,tv_right;
    private View v_left,v_right;
    private ViewPager vp;
    /**
     * Holds the two page fragments in page order; the adapter reads it by position, so it must be
     * filled before the adapter is attached.
     */
    private ArrayList<Fragment> fragmentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        init();
    }

    private void init() {
        TextView tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的审批");
        ll_return=(LinearLayout) findViewById(R.id.ll_return);
        ll_left=(LinearLayout) findViewById(R.id.ll_left);
        ll_right=(LinearLayout) findViewById(R.id.ll_right);
        tv_right=(TextView) findViewById(R.id.tv_right);
        tv_left=(TextView) findViewById(R.id.tv_left);
        v_right= findViewById(R.id.v_right);
        v_left= findViewById(R.id.v_left);
        vp=(ViewPager) findViewById(R.id.vp);
        ll_return.setOnClickListener(onClickListener);
        ll_left.setOnClickListener(onClickListener);
        ll_right.setOnClickListener(onClickListener);
        // The right-hand title area is not used on this screen.
        findViewById(R.id.ll_title_right).setVisibility(View.GONE);
        tv_left.setText("未审批");
        tv_right.setText("已审批");
        setFragment();
    }
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_return) {
                finish();
            } else if (id == R.id.ll_left) {
                // Only scrolls the pager; the tab highlight follows from the page listener, not
                // from this click.
                vp.setCurrentItem(0,true);
            } else if (id == R.id.ll_right) {
                vp.setCurrentItem(1,true);
            }
        }
    };

    private void setFragment() {
        fragmentList = new ArrayList<>();
        MyApprovalFragment leftFramgent=new MyApprovalFragment();
        MyApprovalFragment rightFramgent=new MyApprovalFragment();
        // false marks the left, pending page and true the right, finished page.
        leftFramgent.setRight(false);
        rightFramgent.setRight(true);
        fragmentList.add(leftFramgent);
        fragmentList.add(rightFramgent);
        // The support FragmentManager is used because the pages are support-library fragments.
        FragmentAdapter fragmentAdapter=new FragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(fragmentAdapter);
        vp.addOnPageChangeListener(onPageChangeListener);
    }
    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a scroll, position is the page at the left edge, so dragging from page 0
            // toward 1 keeps the left tab lit until page 1 settles, while dragging back from 1
            // lights the left tab at once.
            if (position == 0) {
                tv_left.setTextColor(ContextCompat.getColor(MyApprovalActivity.this,R.color.titleblue));
                v_left.setVisibility(View.VISIBLE);
                tv_right.setTextColor(ContextCompat.getColor(MyApprovalActivity.this,R.color.black));
                v_right.setVisibility(View.GONE);
            } else {
                tv_right.setTextColor(ContextCompat.getColor(MyApprovalActivity.this,R.color.titleblue));
                v_right.setVisibility(View.VISIBLE);
                tv_left.setTextColor(ContextCompat.getColor(MyApprovalActivity.this,R.color.black));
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
     * getCount is fixed at 2 and must stay equal to the size of fragmentList, or getItem would
     * read past its end.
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
            return 2;
        }
    }
}
