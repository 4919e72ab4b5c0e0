/*
 * Shows one person's salary entries and their total for a given year and month. The year and month
 * come from the fragment arguments. getSalary clears the screen, posts them with the stored token
 * and, on a usable response, fills the total and binds the entries to the list through one reused
 * adapter. setYear starts a new request only when the year changes, and the month keeps its
 * argument value.
 */
package cn.ixsario.zhxy.ui.logistics.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.SalaryInquiryAdapter;
import cn.ixsario.zhxy.bean.SalaryInquiryListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SalaryInquiryFragment extends Fragment {
    private SalaryInquiryAdapter sia;
    private SalaryInquiryListBean.SalaryInquiryDate.SalaryInquiryBean[] list;
    private TextView tv_money_sum;

    private String year;

    private String month;

    private ListView lv_salary;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_salary_inquiry, container, false);
        // The arguments must hold "year" and "month"; both are read before the first request.
        year = getArguments().getString("year");
        month = getArguments().getString("month");
        tv_money_sum = (TextView) fragmentView.findViewById(R.id.tv_money_sum);
        lv_salary = (ListView) fragmentView.findViewById(R.id.lv_salary);
        getSalary();
        return fragmentView;
    }

    public void setYear(final String year) {
        // Example: with year "2020", setYear("2020") does nothing, while setYear("2021") stores
        // the new year and reloads.
        if (!this.year.equals(year)) {
            this.year = year;
            getSalary();
        }
    }

    private void getSalary() {
        // Clears the total and empties the adapter, so the old figures are not shown while the new
        // request is pending.
        tv_money_sum.setText("");
        if (null != sia) {
            sia.upDate(null);
        }
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                SalaryInquiryListBean silb = GsonUtils.jsonToBean(result, SalaryInquiryListBean.class);
                // A response without data or without a list leaves the cleared screen as it is.
                if (null != silb && null != silb.getData() && null != silb.getData().getList()) {
                    list = silb.getData().getList();
                    tv_money_sum.setText(silb.getData().getSum());
                    Activity activity = getActivity();
                    // Once the fragment is detached, getActivity returns null and the list is not
                    // rebound.
                    if (activity != null) {
                        if (null == sia) {
                            sia = new SalaryInquiryAdapter(activity, list);
                        } else {
                            sia.upDate(list);
                        }
                        lv_salary.setAdapter(sia);
                    }
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("year", year);
        datas.put("month", month);
        // A failed post is only logged; the screen stays cleared.
        try {
            httpClientUtil.postRequest("https://app.example/zhyun_app/app/showOwnSalary.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
