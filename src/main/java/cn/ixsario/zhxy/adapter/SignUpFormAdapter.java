/*
 * Builds a sign-up form out of sections. Each row shows one heading and a nested ListView holding
 * that section's fields. The fields come from one flat list in the bean, and getSplit marks where
 * each section starts and ends. Every nested SignUpItemAdapter shares the single date dialog made
 * here.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SignUpFormBean;
import cn.ixsario.zhxy.utils.DatePickDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 报名表单适配器
 *
 */

public class SignUpFormAdapter extends BaseAdapter {

    private Activity mActivity;

    private SignUpFormBean beans;
    private boolean isHistory;

    private DatePickDialogUtil datePickDialog;

    public SignUpFormAdapter(Activity mActivity, SignUpFormBean beans, boolean isHistory) {
        this.mActivity = mActivity;
        this.beans = beans;
        this.isHistory = isHistory;
        // The dialog is created once, with today's date as its starting text, and handed to every
        // section.
        datePickDialog = new DatePickDialogUtil(mActivity, refFormatNowDate());
    }

    @Override
    public int getCount() {
        // One row per heading; getSplit must hold at least one more entry than getHeadName.
        return beans.getHeadName().length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag vt;
        if (convertView == null) {
            vt = new ViewTag();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_entry_form_main, parent, false);
            vt.head = (TextView) convertView.findViewById(R.id.tv_head);
            vt.body = (ListView) convertView.findViewById(R.id.lv_body);
            convertView.setTag(vt);
        } else {
            vt = (ViewTag) convertView.getTag();
        }

        vt.head.setText(beans.getHeadName()[position]);
        // A new child adapter is made on every bind. The slice runs from split[position] up to but
        // not including split[position+1]. With split {0, 3, 5}, section 0 shows fields 0 to 2 and
        // section 1 shows fields 3 and 4. subList is a view, so values the child writes land in
        // the bean's own list.
        SignUpItemAdapter suia = new SignUpItemAdapter(
                mActivity,
                beans.getSignUpItems().subList(
                        beans.getSplit()[position],
                        beans.getSplit()[position + 1]
                ),
                datePickDialog, isHistory);
        vt.body.setAdapter(suia);
        return convertView;
    }

    private class ViewTag {
        TextView head;
        ListView body;
    }

    private String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        // The pattern gives year, month and day with Chinese unit characters, using the device's
        // default time zone.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月dd日");
        String retStrFormatNowDate = sdFormatter.format(nowTime);
        return retStrFormatNowDate;
    }
}
