package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ViewPagerAdapter;
import cn.ixsario.zhxy.ui.logistics.fragment.ApplyExpensesFragment;

import java.util.ArrayList;

/**
 * 报销申请：已发送 / 已审批 两页，标题栏右键新建报销单
 */
public class ApplyExpensesActivity extends FragmentActivity {
    private TextView tv_left, tv_right;
    private View v_left, v_right;
    private ViewPager vp;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("报销申请");
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        v_left = findViewById(R.id.v_left);
        v_right = findViewById(R.id.v_right);
        vp = (ViewPager) findViewById(R.id.vp);
        findViewById(R.id.ll_return).setOnClickListener(onClickListener);
        findViewById(R.id.ll_left).setOnClickListener(onClickListener);
        findViewById(R.id.ll_right).setOnClickListener(onClickListener);
        View ll_title_right = findViewById(R.id.ll_title_right);
        ll_title_right.setOnClickListener(onClickListener);
        ll_title_right.setVisibility(View.VISIBLE);
        tv_left.setText("已发送");
        tv_right.setText("已审批");

        fragmentList = new ArrayList<>();
        ApplyExpensesFragment left = new ApplyExpensesFragment();
        ApplyExpensesFragment right = new ApplyExpensesFragment();
        // The left page (false) is the sent list and the right page (true) is the approved list.
        // The order in fragmentList fixes indexes 0 and 1.
        left.setRight(false);
        right.setRight(true);
        fragmentList.add(left);
        fragmentList.add(right);
        vp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                boolean left = position == 0;
                tv_left.setTextColor(ContextCompat.getColor(ApplyExpensesActivity.this, left ? R.color.titleblue : R.color.black));
                tv_right.setTextColor(ContextCompat.getColor(ApplyExpensesActivity.this, left ? R.color.black : R.color.titleblue));
                v_left.setVisibility(left ? View.VISIBLE : View.GONE);
                v_right.setVisibility(left ? View.GONE : View.VISIBLE);
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_return) {
                finish();
            } else if (id == R.id.ll_left) {
                vp.setCurrentItem(0, true);
            } else if (id == R.id.ll_right) {
                vp.setCurrentItem(1, true);
            } else if (id == R.id.ll_title_right) {
                // The new-form screen is opened without asking for a result, so the lists are not
                // reloaded here when it closes.
                startActivity(new Intent(ApplyExpensesActivity.this, ApplyExpensesFormActivity.class));
            }
        }
    };
}
