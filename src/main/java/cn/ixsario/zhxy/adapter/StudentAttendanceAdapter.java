/*
 * Lists students' attendance. Each row shows a name plus the time in and the time out, and the
 * name is colored by status. refreshAdapter swaps in a new list and redraws; a null list shows no
 * rows.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.StudentAttendanceBean;

import java.util.List;

/**
 * 学生考勤情况适配器
 */

public class StudentAttendanceAdapter extends BaseAdapter {
    private Activity activity;

    private List<StudentAttendanceBean.AttendanceBean> attendanceBeanList;

    public StudentAttendanceAdapter(List<StudentAttendanceBean.AttendanceBean> attendanceBeanList,
                                    Activity activity) {
        this.activity = activity;
        this.attendanceBeanList = attendanceBeanList;
    }

    /**
     * Replaces the reference rather than copying, so later changes to the passed list appear on
     * the next redraw.
     */
    public void refreshAdapter(List<StudentAttendanceBean.AttendanceBean> attendanceBeanList) {
        this.attendanceBeanList = attendanceBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return attendanceBeanList == null ? 0 : attendanceBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return attendanceBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_student_attendance_check, parent, false);
            // The holder's constructor stores itself as the row's tag, which the else branch
            // relies on.
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        StudentAttendanceBean.AttendanceBean attendanceBean = attendanceBeanList.get(position);
        vh.tv_name.setText(attendanceBean.getStudentName());
        // Builds two lines; for example, in time 07:50 and out time 16:40 give 到校:07:50 and then
        // 离校:16:40.
        StringBuilder stringBuilder = new StringBuilder().append("到校:").append(attendanceBean.getInTime())
                .append("\n").append("离校:").append(attendanceBean.getOutTime());
        vh.tv_time.setText(stringBuilder);
        // Status "0" selects the loc color; any other value, null included, selects ts.
        if ("0".equals(attendanceBean.getStatus())) {
            vh.tv_name.setTextColor(ContextCompat.getColor(activity,R.color.loc));
        } else {
            vh.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.ts));
        }
        return convertView;
    }


    private class ViewHolder {
        TextView tv_name;
        TextView tv_time;

        ViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(this);
        }
    }
}
