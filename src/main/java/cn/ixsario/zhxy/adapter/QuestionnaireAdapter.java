/*
 * Lists questionnaires, showing each title and date from item_questionnaire. refreshAdapter
 * replaces the list reference and notifies the view, and getCount treats a null list as empty. The
 * ViewHolder constructor finds both TextViews and registers itself as the row's tag, and getView
 * reads that tag back for recycled rows.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.QuestionnaireListBean;

import java.util.List;

public class QuestionnaireAdapter extends BaseAdapter {
    private List<QuestionnaireListBean.DataBean.QuestionnaireBean> questionnaireBeanList;
    private Activity activity;

    public QuestionnaireAdapter(Activity activity, List<QuestionnaireListBean.DataBean.QuestionnaireBean> questionnaireBeanList) {
        this.activity = activity;
        this.questionnaireBeanList = questionnaireBeanList;
    }

    public void refreshAdapter(List<QuestionnaireListBean.DataBean.QuestionnaireBean> questionnaireBeanList){
        this.questionnaireBeanList = questionnaireBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questionnaireBeanList == null ? 0 : questionnaireBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers take the bean from their own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_questionnaire,parent,false);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        QuestionnaireListBean.DataBean.QuestionnaireBean questionnaireBean = questionnaireBeanList.get(position);
        // The title must be non-null, because its length is read next.
        String title = questionnaireBean.getTitle();
        // A title over 20 characters is cut to 20 plus "...", so a 25-character title becomes 23
        // characters; titles of 20 or fewer pass unchanged.
        if (20 < title.length()){
            title = title.substring(0,20) + "...";
        }
        vh.tv_title.setText(title);
        vh.tv_date.setText(questionnaireBean.getDate());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title;
        private TextView tv_date;

        /**
         * Setting the tag here is what lets getView's else branch cast getTag back to ViewHolder.
         */
        private ViewHolder(View convertView) {
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(this);
        }
    }
}
