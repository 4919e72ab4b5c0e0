package cn.ixsario.zhxy.ui.function.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ViewPagerAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.ui.function.fragment.QuestionnaireFramgent;

import java.util.Arrays;

/**
 * 调查问卷：左页“待参与”（setLift(true)，isAll 0），右页“全部”（isAll 1）
 */
public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left, tv_right;
    private View v_left, v_right;
    private ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpage_two);
        ((TextView) findView(R.id.tv_title)).setText("调查问卷");
        tv_left = findView(R.id.tv_left);
        tv_right = findView(R.id.tv_right);
        v_left = findView(R.id.v_left);
        v_right = findView(R.id.v_right);
        vp = findView(R.id.vp);
        tv_left.setText("待参与");
        tv_right.setText("全部");
        findView(R.id.ll_return).setOnClickListener(this);
        findView(R.id.ll_left).setOnClickListener(this);
        findView(R.id.ll_right).setOnClickListener(this);
        // The pending page is index 0 and "all" is index 1. The list order must match
        // ll_left/ll_right and the tab checks below.
        QuestionnaireFramgent pending = new QuestionnaireFramgent();
        pending.setLift(true);
        vp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(pending, new QuestionnaireFramgent())));
        // This fires only on a page change, so the tab look before any swipe comes from the
        // layout.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_left.setTextColor(ContextCompat.getColor(QuestionnaireActivity.this, position == 0 ? R.color.titleblue : R.color.black));
                tv_right.setTextColor(ContextCompat.getColor(QuestionnaireActivity.this, position == 1 ? R.color.titleblue : R.color.black));
                v_left.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                v_right.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.ll_left:
                // Setting the page triggers onPageSelected, which restyles the tabs.
                vp.setCurrentItem(0);
                break;
            case R.id.ll_right:
                vp.setCurrentItem(1);
                break;
        }
    }
}
