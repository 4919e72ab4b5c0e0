/*
 * Builds the news channel pager from a list of channel types: each tab is a TextView with the
 * type's name and each page is a new MoreFragment given the type's code and its position as
 * arguments. A null list yields no tabs or pages.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsario.zhxy.bean.TitleJson;
import cn.ixsario.zhxy.ui.information.fragment.MoreFragment;
import cn.ixsario.zhxy.utils.DeviceUtils;
import cn.ixsario.zhxy.view.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * 资讯栏目：页签显示栏目名，每页一个 MoreFragment（"arg" 栏目代码）
 */
public class CustomViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Activity activity;
    private List<TitleJson.DataEntity.TypesEntity> types;

    public CustomViewPagerAdapter(FragmentManager fragmentManager, Activity activity, List<TitleJson.DataEntity.TypesEntity> types) {
        super(fragmentManager);
        this.activity = activity;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused as a TextView; padding, gravity and text are set again
        // each time so nothing from its old position remains.
        TextView textView = convertView == null ? new TextView(activity) : (TextView) convertView;
        // Twelve dp converted to pixels for the current screen, applied left and right only.
        int padding = DeviceUtils.dip2px(activity, 12);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setText(types.get(position).getName());
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A fresh fragment is built on every call, with the type code under key arg and the
        // position under INTENT_INT_INDEX.
        MoreFragment fragment = new MoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg", types.get(position).getCode());
        bundle.putInt(MoreFragment.INTENT_INT_INDEX, position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
