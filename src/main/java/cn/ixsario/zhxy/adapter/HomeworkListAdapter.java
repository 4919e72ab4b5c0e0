/*
 * Binds homework entries (class name, time, content) into item_homework rows of a ListView and can
 * switch the rows into a selection mode. The list given to the constructor is kept and changed in
 * place by addRes and upDateRes, and each of them refreshes the view. In mode 1 every row shows
 * its selection area, and tapping the selection image sends that row's position to the
 * OnSelectCallBack1 set through setCallBack. The adapter never changes isselected itself, so the
 * callback's owner must update the entry and refresh the list.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.HomeworkListJson;

import java.util.List;

public class HomeworkListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private List<HomeworkListJson.DataEntity.HomeworksEntity> list;
    private ViewHolder viewHolder;
    private HomeworkListAdapter.OnSelectCallBack1 callBack;
    //0:正常显示  1：可选
    private int type=0;

    public HomeworkListAdapter(Context context, List<HomeworkListJson.DataEntity.HomeworksEntity> list,int type) {
        this.list=list;
        this.context=context;
        this.inflater= LayoutInflater.from(context);
        this.type=type;
    }

    public  void setCallBack(HomeworkListAdapter.OnSelectCallBack1 callBack) {
        this.callBack = callBack;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Refreshing makes every visible row run getView again, so the selection area appears or
        // hides at once instead of only on rows bound later.
        notifyDataSetChanged();
    }

    public void addRes(List<HomeworkListJson.DataEntity.HomeworksEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void upDateRes(List<HomeworkListJson.DataEntity.HomeworksEntity> data) {
        // Clearing first makes the new data replace the current rows rather than follow them.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return list==null?0:list.size();
    }

    @Override
    public HomeworkListJson.DataEntity.HomeworksEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a slot in the list and not a particular homework
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_homework,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.class_name_msg= (TextView) convertView.findViewById(R.id.class_name_msg);
            viewHolder.class_homework_time= (TextView) convertView.findViewById(R.id.class_homework_time);
            viewHolder.class_homework_msg= (TextView) convertView.findViewById(R.id.class_homework_msg);
            viewHolder.re_xuan= (RelativeLayout) convertView.findViewById( R.id.re_xuan );
            viewHolder.iv_xuanzhong= (ImageView) convertView.findViewById( R.id.iv_xuanzhong );
            // The holder is stored on the row so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        HomeworkListJson.DataEntity.HomeworksEntity homework = list.get(position);
        // Only 0 and 1 change visibility; any other type leaves re_xuan as the recycled row last
        // had it.
        if ( type==0 ){
            viewHolder.re_xuan.setVisibility( View.GONE );
        }else if ( type==1 ){
            viewHolder.re_xuan.setVisibility( View.VISIBLE );
        }
        // The position is set again on every bind because row views are recycled, so onClick
        // always reads the row now shown and not the one the view was first made for.
        viewHolder.iv_xuanzhong.setTag(position  );
        // The image's selected state is taken from this entry's isselected flag, so a recycled
        // view does not carry over the previous row's state.
        viewHolder.iv_xuanzhong.setSelected(list.get(position).isselected);
        viewHolder.iv_xuanzhong.setOnClickListener(this);
        viewHolder.class_name_msg.setText(homework.getClassName());
        viewHolder.class_homework_time.setText(homework.getTime());
        viewHolder.class_homework_msg.setText(homework.getContent());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView; callBack must be set before the user can
        // tap in selection mode.
        callBack.SetPisition( (Integer) v.getTag());
    }

    private class ViewHolder{
        TextView class_name_msg,class_homework_time,class_homework_msg;
        RelativeLayout re_xuan;
        ImageView iv_xuanzhong;
    }
    public interface OnSelectCallBack1{
        void SetPisition(int pisition);
    }


}
