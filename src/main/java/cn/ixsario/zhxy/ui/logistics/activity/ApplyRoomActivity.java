/*
 * Shows room applications as two pages, "sent" and "approved", using two ApplyRoomFragment
 * instances that differ only in their setRight flag. A ViewPager holds both pages. Its scroll
 * callback colours the matching header tab and shows that tab's underline, while taps on the
 * headers move the pager. The title-bar button opens ApplyRoomFormActivity to create a new
 * application.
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
import cn.ixsario.zhxy.ui.logistics.fragment.ApplyRoomFragment;

import java.util.ArrayList;

public class ApplyRoomActivity extends FragmentActivity {
	private LinearLayout ll_left, ll_right, ll_title_right, ll_return;
	private TextView tv_right, tv_left;
	private View v_right, v_left;
	private ViewPager vp;

	/**
	 * Index 0 is the left page (setRight(false)) and index 1 the right page; getItem reads this
	 * list directly by position.
	 */
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpage_two);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("会议室申请");
		ll_return = findViewById(R.id.ll_return);
		ll_left = findViewById(R.id.ll_left);
		ll_right = findViewById(R.id.ll_right);
		ll_title_right = findViewById(R.id.ll_title_right);
		tv_right = findViewById(R.id.tv_right);
		tv_left = findViewById(R.id.tv_left);
		v_right = findViewById(R.id.v_right);
		v_left = findViewById(R.id.v_left);
		vp = findViewById(R.id.vp);

		ll_return.setOnClickListener(onClickListener);
		ll_left.setOnClickListener(onClickListener);
		ll_right.setOnClickListener(onClickListener);
		ll_title_right.setOnClickListener(onClickListener);
		// Made visible here; its tap opens the new-application form.
		ll_title_right.setVisibility(View.VISIBLE);
		tv_left.setText("已发送");
		tv_right.setText("已审批");

		setFragment();
	}

	/**
	 * Must run after vp is found, and the list has to be filled before setAdapter, because the
	 * adapter reads it for each page.
	 */
	private void setFragment() {
		fragmentList = new ArrayList<>();
		ApplyRoomFragment leftFramgent = new ApplyRoomFragment();
		ApplyRoomFragment rightFramgent = new ApplyRoomFragment();
		leftFramgent.setRight(false);
		rightFramgent.setRight(true);
		fragmentList.add(leftFramgent);
		fragmentList.add(rightFramgent);

		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		vp.setAdapter(fragmentAdapter);
		vp.addOnPageChangeListener(onPageChangeListener);
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the leftmost visible page. Dragging from 0 toward 1 keeps the left tab
			// highlighted until the scroll settles on page 1, and dragging back from 1 switches to
			// the left tab as soon as the drag starts.
			if (0 == position) {
				tv_left.setTextColor(ContextCompat.getColor(ApplyRoomActivity.this, R.color.titleblue));
				v_left.setVisibility(View.VISIBLE);
				tv_right.setTextColor(ContextCompat.getColor(ApplyRoomActivity.this, R.color.black));
				v_right.setVisibility(View.GONE);
			} else {
				tv_right.setTextColor(ContextCompat.getColor(ApplyRoomActivity.this, R.color.titleblue));
				v_right.setVisibility(View.VISIBLE);
				tv_left.setTextColor(ContextCompat.getColor(ApplyRoomActivity.this, R.color.black));
				v_left.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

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
			// Fixed at 2 to match fragmentList, so adding a page means changing both.
			return 2;
		}
	}

	/**
	 * Header taps scroll smoothly to their page; the highlight is updated by the scroll listener
	 * rather than here.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int i = view.getId();
			if (i == R.id.ll_return) {
				finish();
			} else if (i == R.id.ll_left) {
				vp.setCurrentItem(0, true);
			} else if (i == R.id.ll_right) {
				vp.setCurrentItem(1, true);
			} else if (i == R.id.ll_title_right) {
				startActivity(new Intent(ApplyRoomActivity.this, ApplyRoomFormActivity.class));
			}
		}
	};
}
