/*
 * Date-and-time picker dialogs for a start field and an end field in "yyyy年MM月dd日 HH:mm" format,
 * optionally filling a day-count field. Each dialog opens on the target field's current text,
 * falling back to initDateTime and then to now. After each confirm, fillDays recomputes the count
 * from the text of both fields. The count is only filled once the start field has been picked
 * through dateTimePicKDialog, since that is the only place startTv is recorded.
 */
package cn.ixsario.zhxy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择对话框，格式 yyyy年MM月dd日 HH:mm。选开始、结束时间；给了天数控件时填入天数：
 * 结束晚于开始时为跨越的自然日数（含首尾两天），否则为 0
 */
public class DateTimePickDialogUtil {
    private static final String FORMAT = "yyyy年MM月dd日 HH:mm";
    private Activity activity;
    private String initDateTime;
    /**
     * startTv is set only by dateTimePicKDialog. endTv and daysTv come from the constructor and
     * can be replaced by dateTimePicKDialogs.
     */
    private TextView startTv, endTv, daysTv;

    public DateTimePickDialogUtil(Activity activity, String initDateTime, TextView endTv, TextView daysTv) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.endTv = endTv;
        this.daysTv = daysTv;
    }

    /**
     * 选开始时间
     */
    public void dateTimePicKDialog(TextView startTv) {
        this.startTv = startTv;
        show(startTv);
    }

    /**
     * 选结束时间
     */
    public void dateTimePicKDialogs(TextView endTv, TextView daysTv) {
        this.endTv = endTv;
        this.daysTv = daysTv;
        show(endTv);
    }

    private void show(final TextView target) {
        // Reopening a filled field starts the pickers on its value instead of the initial one.
        Date init = parse(target.getText().toString());
        if (init == null) {
            init = parse(initDateTime);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(init != null ? init : new Date());
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        // The 24-hour view matches the HH field of the format.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Seconds and milliseconds keep the current time's values, and the format
                        // drops them.
                        Calendar picked = Calendar.getInstance();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        target.setText(new SimpleDateFormat(FORMAT).format(picked.getTime()));
                        fillDays();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Needs all three views; otherwise it returns and leaves the count field untouched.
     */
    private void fillDays() {
        if (daysTv == null || startTv == null || endTv == null) {
            return;
        }
        Date start = parse(startTv.getText().toString());
        Date end = parse(endTv.getText().toString());
        int days = 0;
        if (start != null && end != null && end.after(start)) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Both times are cut to their dates, so only calendar days count and both ends are
                // included. Start 22:00 and end 08:00 the next day differ by one date, plus 1
                // gives 2. Rounding absorbs a 23- or 25-hour day at a daylight-saving change.
                days = (int) Math.round((day.parse(day.format(end)).getTime() - day.parse(day.format(start)).getTime()) / 86400000.0) + 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Written even when the range is reversed or empty, so the field shows 0 instead of an old
        // count.
        daysTv.setText(String.valueOf(days));
    }

    /**
     * Returns null for null or unparsable text, which callers treat as "no date".
     */
    private static Date parse(String text) {
        try {
            return new SimpleDateFormat(FORMAT).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
