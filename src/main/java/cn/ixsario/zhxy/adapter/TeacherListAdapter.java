/*
 * Shows teachers in a list with avatar, name and an order badge. Each row's ViewHolder is created
 * once and stored as the view's tag. It is refreshed on every getView call, including the position
 * it currently stands for.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.TeacherListBean;

import java.util.List;

public class TeacherListAdapter extends BaseAdapter {

    Activity activity;
    List<TeacherListBean.TeacherListData.TeacherInfo> teacherList;

    public TeacherListAdapter(List<TeacherListBean.TeacherListData.TeacherInfo> teacherList, Activity activity) {
        this.activity = activity;
        this.teacherList = teacherList;
    }

    @Override
    public int getCount() {
        // A null teacher list yields zero rows.
        return teacherList == null ? 0 : teacherList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chooseteacher, parent, false);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // This is updated on each bind because a recycled holder would otherwise carry the
        // position of the row it last showed.
        vh.position = position;
        ImgLoadUtil.load(activity, teacherList.get(position).getHead(), vh.chooseTeacher_icon);
        vh.chooseTeacher_Name.setText(teacherList.get(position).getName());
        // A positive order marks the teacher as chosen: the badge is selected and shows the
        // number, so order 2 shows "2". Zero or below clears both, so a recycled row drops an old
        // badge.
        if (teacherList.get(position).getOrder() > 0) {
            vh.chooseTeacher_type.setSelected(true);
            String teach_order = teacherList.get(position).getOrder() + "";
            vh.chooseTeacher_type.setText(teach_order);
        } else {
            vh.chooseTeacher_type.setSelected(false);
            vh.chooseTeacher_type.setText("");
        }
        return convertView;
    }


    /**
     * The badge view and position are public, unlike the icon and name, so code holding the row
     * view can reach them through getTag.
     */
    public class ViewHolder {

        private ImageView chooseTeacher_icon;
        private TextView chooseTeacher_Name;
        public TextView chooseTeacher_type;
        public int position;

        public ViewHolder(View view) {
            chooseTeacher_icon = (ImageView) view.findViewById(R.id.chooseTeacher_icon);
            chooseTeacher_Name = (TextView) view.findViewById(R.id.chooseTeacher_Name);
            chooseTeacher_type = (TextView) view.findViewById(R.id.chooseTeacher_type);
            view.setTag(this);
        }
    }
}
