/*
 * Shows information pages as swipeable tabs under a scrolling indicator bar, with the tab titles
 * fetched from the server. onCreateView inflates the layout and keeps the pager and indicator
 * views. onActivityCreated then calls initData, which starts the title request, styles the
 * indicator and binds the pager to an adapter built from whatever TITLE holds at that moment. When
 * a 200 response arrives, the callback replaces TITLE and sets a fresh adapter, so the tabs are
 * rebuilt from the server's types.
 */
package cn.ixsario.zhxy.ui.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.CustomViewPagerAdapter;
import cn.ixsario.zhxy.bean.TitleJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.view.shizhefei.view.indicator.IndicatorViewPager;
import cn.ixsario.zhxy.view.shizhefei.view.indicator.ScrollIndicatorView;
import cn.ixsario.zhxy.view.shizhefei.view.indicator.slidebar.ColorBar;
import cn.ixsario.zhxy.view.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationFragment extends BaseFragment {
    public static final String TAG = InformationFragment.class.getSimpleName();
    /**
     * Tab types from the last successful response; null until the callback first assigns it.
     */
    private List<TitleJson.DataEntity.TypesEntity> TITLE;
    private ScrollIndicatorView indicator;
    private ViewPager viewPager;

    private IndicatorViewPager indicatorViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that initView stored are already set when initData
        // uses them.
        initData(savedInstanceState);
    }

    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_tab, null);
        viewPager = (ViewPager) view.findViewById(R.id.tab_viewPager);
        indicator = (ScrollIndicatorView) view.findViewById(R.id.tab_indicator);
        return view;
    }

    /**
     * Posts the stored token (empty string if none is saved) and, on a parsed result of 200 with
     * the fragment still attached to an activity, replaces the pager's adapter with one built from
     * the returned types.
     */
    private void getList() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                TitleJson titleJson = GsonUtils.jsonToBean(result, TitleJson.class);
                if (titleJson != null && titleJson.getResult() == 200 && getActivity() != null) {
                    TITLE = titleJson.getData().getTypes();
                    indicatorViewPager.setAdapter(new CustomViewPagerAdapter(getActivity().getSupportFragmentManager(), getActivity(), TITLE));
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        try {
            // Any exception from posting is printed and swallowed, so the tabs stay as the initial
            // adapter built them.
            httpClientUtil.postRequest("https://app.campus-service.example/zhyun_app/app/getInformationAndType.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initData(Bundle savedInstanceState) {
        getList();
        //设置滚动条
        indicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.titleblue), 5));
        //滚动监听
        int selectColorId = R.color.tab_top_text_2;
        int unSelectColorId = R.color.tab_top_text_1;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(getActivity(), selectColorId, unSelectColorId));
        // Keeps up to seven pages on each side of the current one alive, so adjacent tabs are not
        // recreated while swiping.
        viewPager.setOffscreenPageLimit(7);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Uses TITLE as it stands when this runs; the response callback later swaps in an adapter
        // with the fetched types.
        indicatorViewPager.setAdapter(new CustomViewPagerAdapter(getActivity().getSupportFragmentManager(), getActivity(), TITLE));

        //栏目总长度小于indicator的长度时会对每个栏目宽度重新分配大小
        indicator.setSplitAuto(true);
    }
}
