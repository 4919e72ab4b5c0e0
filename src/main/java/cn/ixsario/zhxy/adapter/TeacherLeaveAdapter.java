/*
 * Lists leave requests, showing for each row the leave type, submission time, number of days,
 * reason and approval state. getView maps the type code and the approval code, both strings, to
 * Chinese labels. It reuses rows through a ViewHolder stored as the view's tag. getItem yields no
 * data object, so rows are identified only by position.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ApplyLeaveListBean;

import java.util.List;

public class TeacherLeaveAdapter extends BaseAdapter {

    private List<ApplyLeaveListBean.DataBean.LeaveBean> leaveList;
    private Activity activity;

    public TeacherLeaveAdapter(Activity activity, List<ApplyLeaveListBean.DataBean.LeaveBean> leaveBeen) {
        this.activity = activity;
        this.leaveList = leaveBeen;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of failing on size().
        return leaveList == null ? 0 : leaveList.size();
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
            // The new row is inflated against the parent without being attached, so the layout's
            // own parameters apply.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_leavelist, parent, false);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ApplyLeaveListBean.DataBean.LeaveBean lb = leaveList.get(position);
        String typeStr = lb.getType();
        // Codes 1 to 8 map to personal, sick, annual, compensatory, marriage, maternity, paternity
        // and travel leave. Code 9 and any unknown code both show 其他 (other).
        switch (typeStr) {
            case "1":
                vh.tv_type.setText("事假");
                break;
            case "2":
                vh.tv_type.setText("病假");
                break;
            case "3":
                vh.tv_type.setText("年假");
                break;
            case "4":
                vh.tv_type.setText("调休");
                break;
            case "5":
                vh.tv_type.setText("婚假");
                break;
            case "6":
                vh.tv_type.setText("产假");
                break;
            case "7":
                vh.tv_type.setText("陪产假");
                break;
            case "8":
                vh.tv_type.setText("路途假");
                break;
            case "9":
                vh.tv_type.setText("其他");
                break;
            default:
                vh.tv_type.setText("其他");
                break;
        }
        vh.tv_time.setText(lb.getSendtime());
        String dayStr = lb.getDay();
        vh.tv_day.setText(dayStr);
        vh.tv_content.setText(lb.getReason());
        String isAgree = lb.getIsAgree();
        int intAgree;
        // The approval string is first mapped to an int: "1" approved (批准), "2" rejected (不准), "0"
        // not yet reviewed (未批阅), and any other value becomes -1.
        switch (isAgree) {
            case "1":
                intAgree = 1;
                break;
            case "2":
                intAgree = 2;
                break;
            case "0":
                intAgree = 0;
                break;
            default:
                intAgree = -1;
                break;
        }
        switch (intAgree) {
            case 1:
                vh.tv_state.setText("批准");
                break;
            case 2:
                vh.tv_state.setText("不准");
                break;
            case 0:
                vh.tv_state.setText("未批阅");
                break;
        }
        return convertView;
    }

    /**
     * Finds the five text views once and sets itself as the row's tag, which is how getView gets
     * it back for a recycled row.
     */
    class ViewHolder {
        private TextView tv_type, tv_day, tv_time, tv_content, tv_state;

        public ViewHolder(View convertView) {
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(this);
        }
    }
}
