/*
 * Builds a ListView header with a grid of function buttons, a server week query and a receiver for
 * badge broadcasts. getView must run first, since it creates the adapter, the time fetcher and the
 * receiver that onResume, onDestroy and HintReceiver use. FlavorsHelper's isChange flag decides
 * when the grid is rebuilt, and GetServerTime.isRefresh decides when the week is refetched. The
 * context must be an Activity, as each FlavorsHelper call casts it.
 */
package cn.ixsario.zhxy.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.STFMPAdapter;
import cn.ixsario.zhxy.bean.SchoolFMBean;
import cn.ixsario.zhxy.bean.WeekBean;
import cn.ixsario.zhxy.interfaces.HeaderViewInterface;
import cn.ixsario.zhxy.service.HintBroadcastService;
import cn.ixsario.zhxy.utils.FlavorsHelper;
import cn.ixsario.zhxy.utils.GetServerTime;
import cn.ixsario.zhxy.utils.GsonUtils;

public class SchoolTabView extends HeaderViewInterface<Object> {

    private GridView gv_function;
    private STFMPAdapter fmAdapter;
    //获取系统周码
    private GetServerTime getServerTime;
    //角标更新广播
    private HintReceiver hintReceiver;

    public SchoolTabView(Context context) {
        super(context);
    }

    @Override
    protected void getView(Object data, ListView lv) {
        View view = mInflate.inflate(R.layout.header_school_layout, lv, false);
        dealWithTheView(view);
        lv.addHeaderView(view);
    }

    private void dealWithTheView(View view) {
        gv_function = (GridView) view.findViewById(R.id.gv_function);
        //设置栏目按钮
        setSchoolFMBeanses();

        initHintService();
    }

    private void setSchoolFMBeanses() {
        SchoolFMBean[] schoolFMBeanArrayList = FlavorsHelper.getFunction(((Activity) mContext)).getHomeCommonFunction();

        // Cleared right after reading, so the next onResume does not rebuild the grid with the
        // same list.
        FlavorsHelper.getFunction(((Activity) mContext)).isChange = false;
        fmAdapter = new STFMPAdapter(((Activity) mContext), schoolFMBeanArrayList);
        gv_function.setAdapter(fmAdapter);
        setTime();
    }

    private void setTime() {
        // Raised so the next onResume fetches the week with the stored token.
        GetServerTime.isRefresh = true;
        getServerTime = new GetServerTime();
        getServerTime.setOnTimeReturn(onTimeReturn);
    }

    private GetServerTime.OnTimeReturn onTimeReturn = new GetServerTime.OnTimeReturn() {
        @Override
        public void onTimeReturn(String data, int code) {
            // A null response, a body that fails to parse, or one without data leaves the week
            // settings unchanged; code is not read.
            if (data != null) {
                WeekBean wb = GsonUtils.jsonToBean(data, WeekBean.class);
                if (wb != null && wb.getData() != null) {
                    FlavorsHelper.setWeekPower(wb.getData(),((Activity) mContext));
                }
            }
        }
    };


    /**
     * 初始化广播接收者以及意图
     */
    private void initHintService() {
        hintReceiver = new HintReceiver();
        IntentFilter filter = new IntentFilter("cn.ixsario.zhxy.HINT");
        // Paired with unregisterReceiver in onDestroy, which throws IllegalArgumentException if
        // this registration never ran.
        mContext.registerReceiver(hintReceiver, filter);
        Intent intent = new Intent(mContext, HintBroadcastService.class);
        mContext.startService(intent);
    }

    @Override
    public void onResume() {
        //更新布局
        if (FlavorsHelper.getFunction(((Activity) mContext)).isChange) {
            // Rebuilds the grid only when the function list was flagged as changed, then clears
            // the flag.
            fmAdapter.upDate(FlavorsHelper.getFunction(((Activity) mContext)).getHomeCommonFunction());
            FlavorsHelper.getFunction(((Activity) mContext)).isChange = false;
        }
        if (GetServerTime.isRefresh) {
            getServerTime.getSystemWeek(SPManager.getString("token", ""));
        }
    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(hintReceiver);//注销动态广播
    }

    /**
     * 接收角标数据并刷新
     */
    private class HintReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates apply only when this Activity is its task's root; otherwise the broadcast is
            // ignored.
            if (((Activity) mContext).isTaskRoot()){
                Parcelable[] pl=intent.getParcelableArrayExtra("hintList");
                FlavorsHelper.getFunction(((Activity) mContext)).upDateHint(pl);
                // Reuses onResume to rebuild the grid if flagged and to refetch the week when
                // isRefresh is set.
                onResume();
            }
        }
    }
}
