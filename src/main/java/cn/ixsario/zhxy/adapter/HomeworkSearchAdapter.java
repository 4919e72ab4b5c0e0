/*
 * Shows homework search results in a ListView, one item_homeworksearch row per entry: a two-digit
 * year, a month-day label, the content and a finished or unfinished marker. The public data list
 * is the backing store that getView reads by position. addRes appends to it, upDateRes replaces
 * its contents in place, and setData swaps in another list object. Creation times arrive as
 * millisecond timestamps in string form and pass through TimeStamp2Date before being split into
 * parts.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.HomeworkBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeworkSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    public List<HomeworkBean.Homework.HomeworklistEntity> data;
    private ViewHolder viewHolder;

    public HomeworkSearchAdapter(Context context, List<HomeworkBean.Homework.HomeworklistEntity> data){
        this.data=data   ;
        this.context=context;
        this.inflater=LayoutInflater.from(context);
    }

    public void addRes(List<HomeworkBean.Homework.HomeworklistEntity> datas){
        data.addAll(datas);
        notifyDataSetChanged();
    }

    public void upDateRes(List<HomeworkBean.Homework.HomeworklistEntity> datas){
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    public void setData(List<HomeworkBean.Homework.HomeworklistEntity> datas) {
        data.clear();
        // The old list is emptied before the field points at the new one, and nothing is notified,
        // so the caller must call notifyDataSetChanged itself.
        data=datas;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder=null;
        if(view==null){
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.item_homeworksearch,null);
            viewHolder.item_hws_year= (TextView) view.findViewById(R.id.item_hws_year);
            viewHolder.item_hws_monthday= (TextView) view.findViewById(R.id.item_hws_monthday);
            viewHolder.item_hws_content= (TextView) view.findViewById(R.id.item_hws_content);
            viewHolder.item_hws_notfinish= (TextView) view.findViewById(R.id.item_hws_notfinish);
            viewHolder.item_hws_finish= (TextView) view.findViewById(R.id.item_hws_finish);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        // A formatted date such as "2017-07-14" splits into "2017", "07" and "14", so the row
        // shows "17" and "07-14". With an empty creation time both views keep whatever the
        // recycled row showed.
        if (!TextUtils.isEmpty(data.get(i).getCreateTime())) {
            String[] dateParts = TimeStamp2Date(data.get(i).getCreateTime(), "yyyy-MM-dd").split("-");
            viewHolder.item_hws_year.setText(dateParts[0].substring(dateParts[0].length() - 2));
            viewHolder.item_hws_monthday.setText(dateParts[1] + "-" + dateParts[2]);
        }
        // Empty content leaves the content view as the recycled row last had it.
        if (!TextUtils.isEmpty(data.get(i).getContent())) {
            viewHolder.item_hws_content.setText(data.get(i).getContent());
        }
        // An isFinish of 0 means unfinished; any other value shows the finished label. Exactly one
        // of the two labels is visible.
        if (data.get(i).getIsFinish() == 0) {
            viewHolder.item_hws_notfinish.setVisibility(View.VISIBLE);
            viewHolder.item_hws_finish.setVisibility(View.GONE);
        } else {
            viewHolder.item_hws_notfinish.setVisibility(View.GONE);
            viewHolder.item_hws_finish.setVisibility(View.VISIBLE);
        }
        return view;
    }
    /**
     * The string is parsed as milliseconds since the epoch and formatted with the pattern in the
     * device's default time zone. A non-numeric string throws NumberFormatException.
     */
    public String TimeStamp2Date(String timestampString,String formats){
        Long timestamp = Long.parseLong(timestampString);
        String date = new SimpleDateFormat(formats).format(new Date(timestamp));
        return date;
    }

    private class ViewHolder{
        private View item_hwx_view;
        private TextView item_hws_year;
        private TextView item_hws_monthday;
        private TextView item_hws_content;
        private TextView item_hws_finish;
        private TextView item_hws_notfinish;
    }
}
