/*
 * Hosts a two-page tab container: a ViewPager whose pages are the IM kit's conversation list and a
 * contact list, plus two tab views (message and contast) whose selected state follows the current
 * page. onCreateView inflates the layout and finds the views. onActivityCreated then fills the
 * title list and attaches the adapter and listeners. The adapter chooses each page's fragment by
 * the title string at that position, so the order of titles is the order of pages. A tab click
 * moves the pager, and a swipe updates the tabs through onPageSelected.
 */
package cn.ixsario.zhxy.ui.communication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.ui.communication.fragment.ContactsFragment;
import cn.ixsario.zhxy.ui.communication.fragment.ContactsTreeFragment;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;

import java.util.ArrayList;
import java.util.List;

public class CommunicationFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = CommunicationFragment.class.getSimpleName();
    private ViewPager viewPager;
    private RelativeLayout contast, message;
    /**
     * Page titles in page order. getItem matches these exact strings, so renaming a title here
     * means changing the comparisons there too.
     */
    private List<String> list = new ArrayList<>();
    private FragmentPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    protected View initView(LayoutInflater inflater) {
        // With a null parent, the root element's layout_ attributes are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_communication, null);
        viewPager = (ViewPager) view.findViewById(R.id.tab_viewPagers);
        contast = (RelativeLayout) view.findViewById(R.id.tab_contast);
        message = (RelativeLayout) view.findViewById(R.id.tab_message);
        return view;
    }

    protected void initData(Bundle savedInstanceState) {
        // Page 0 is the message page, so the message tab starts selected to match the pager's
        // initial item.
        message.setSelected(true);
        list.add("消息");
        list.add("联系人");
        // This is the no-argument overload, not initView(LayoutInflater). It must run after the
        // titles are added, because the adapter's getCount reads the size of list.
        initView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the order of titles: 0 is 消息 and 1 is 联系人. Any other position leaves
        // the tab states as they are.
        switch (position) {
            case 0:
                message.setSelected(true);
                contast.setSelected(false);
                break;
            case 1:
                message.setSelected(false);
                contast.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定适配器和点击监听。
     */
    private void initView() {
        // The child fragment manager makes the pages children of this fragment, so their lifecycle
        // follows it.
        adapter = new TabPageIndicatorAdapters(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        contast.setOnClickListener(this);
        message.setOnClickListener(this);
    }

    class TabPageIndicatorAdapters extends FragmentPagerAdapter {

        public TabPageIndicatorAdapters(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // A title that matches neither string leaves fragment as null.
            if (list.get(position).equals("消息")) {
                YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance();
                fragment = mIMKit.getConversationFragment();
            } else if (list.get(position).equals("联系人")) {
                // userType 2 gets the flat contact list, all others the tree
                if (2 == SPManager.getInt("userType", 0)) {
                    fragment = new ContactsFragment();
                } else {
                    // A userType that was never stored reads as the default 0, so it lands in this
                    // branch.
                    fragment = new ContactsTreeFragment();
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps the position into the title range: with two titles, position 3
            // gives 1, which is 联系人, and positions 0 and 1 come back unchanged.
            return list.get(position % list.size());
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_message:
                // The tab states are also set here directly, so the tabs update even when the
                // pager is already on this page and onPageSelected does not fire.
                viewPager.setCurrentItem(0);
                message.setSelected(true);
                contast.setSelected(false);
                break;
            case R.id.tab_contast:
                viewPager.setCurrentItem(1);
                message.setSelected(false);
                contast.setSelected(true);
                break;
            default:
                break;
        }
    }

}
