/*
 * Date picker dialog that starts from a "yyyy年MM月dd日" date and hands back the chosen day as
 * "yyyy-MM-dd". The result goes either to a stored callback or straight into a text view and a
 * sign-up item. Both public entry points go through show. The shared calendar keeps the last
 * confirmed date, so reopening the dialog starts from it.
 */
package cn.ixsario.zhxy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.ixsario.zhxy.bean.SignUpItemBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框：初始日期为 yyyy年MM月dd日，选中结果为 yyyy-MM-dd
 */
public class DatePickDialogUtil {
    private Activity activity;
    /**
     * Starts at today and stays there when initDate is null or doesn't parse.
     */
    private Calendar calendar = Calendar.getInstance();
    private OnTimeSure onTimeSure;

    public DatePickDialogUtil(Activity activity, String initDate) {
        this.activity = activity;
        try {
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日").parse(initDate));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setOnTimeSure(OnTimeSure onTimeSure) {
        this.onTimeSure = onTimeSure;
    }

    /**
     * 选定后回调 onTimeSure
     */
    public void dateTimePicKDialog() {
        // setOnTimeSure must be called first, because confirming invokes the listener passed here
        // directly.
        show(onTimeSure);
    }

    /**
     * 选定后写入 textView 和报名项的值
     */
    public void dateTimePicKDialog(final TextView textView, final SignUpItemBean bean) {
        show(new OnTimeSure() {
            @Override
            public void onTimeSure(String time) {
                textView.setText(time);
                bean.setValue(time);
            }
        });
    }

    private void show(final OnTimeSure sure) {
        final DatePicker datePicker = new DatePicker(activity);
        // Months are zero-based in both Calendar and DatePicker, so values pass through unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        new AlertDialog.Builder(activity)
                .setTitle("选择日期")
                .setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writing the pick back into the shared calendar makes the next dialog
                        // open on this date.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        sure.onTimeSure(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnTimeSure {
        void onTimeSure(String time);
    }
}
