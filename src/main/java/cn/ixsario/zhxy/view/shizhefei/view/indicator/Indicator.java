package cn.ixsario.zhxy.view.shizhefei.view.indicator;

/**
 * 一排页签：由适配器建出，点中一项时报告，可被设为当前项
 */
public interface Indicator {
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setOnItemSelectListener(OnItemSelectListener onItemSelectListener);

    void setCurrentItem(int position);

    interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
