/*
 * Lists salary items from an array, one row per item showing its name and money text. upDate swaps
 * in another array and redraws. getCount treats a null array as zero rows, so no row is ever
 * requested for it.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SalaryInquiryListBean;

/**
 * 工资各项：名称与金额；upDate(null) 清空
 */
public class SalaryInquiryAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * May be null; getCount guards this case.
     */
    private SalaryInquiryListBean.SalaryInquiryDate.SalaryInquiryBean[] list;

    public SalaryInquiryAdapter(Activity activity, SalaryInquiryListBean.SalaryInquiryDate.SalaryInquiryBean[] list) {
        this.activity = activity;
        this.list = list;
    }

    public void upDate(SalaryInquiryListBean.SalaryInquiryDate.SalaryInquiryBean[] list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.length;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check here; it is valid only for positions 0 to getCount()-1.
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated against the parent so it gets the parent's layout params, but not attached;
            // the list attaches it.
            view = LayoutInflater.from(activity).inflate(R.layout.item_salary_inquiry, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(list[position].getName());
        ((TextView) view.findViewById(R.id.tv_money)).setText(list[position].getMoney());
        return view;
    }
}
