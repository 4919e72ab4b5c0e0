/*
 * Shows chat groups as expandable sections keyed by code (1 student, 2 teacher, 3 parent), each
 * with its members as children. The userType preference is read once at construction. When it is
 * not 0, upRes keeps only code 3 entries, and the group count is limited to one section.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupExAdapter extends BaseExpandableListAdapter {
	private List<GroupEntity.DataBean> dates = new ArrayList<>();
	private Context context;
	private boolean isTeacher;

    public GroupExAdapter(Context context) {
        this.context = context;
		// Read only here, so a later change to the stored userType has no effect on an adapter
		// that already exists.
		isTeacher = SPManager.getInt("userType", 0) == 0;
    }
    public void upRes(List<GroupEntity.DataBean> dates){
		// When the flag is false, the adapter's own list is cleared and refilled with the code 3
		// entries only. When it is true, the caller's list is taken by reference, and later
		// changes to it show up here.
		if(!isTeacher){
			this.dates.clear();
			for (GroupEntity.DataBean date :dates){
				if(3 == date.getCode()){
					this.dates.add(date);
				}
			}
		} else {
			this.dates = dates;
		}
    	notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
		// When the flag is false and data exists, only the first group is exposed. For example,
		// two code 3 entries give a count of 1.
		if(isTeacher||dates.size()==0)
        	return dates==null?0:dates.size();
		else
			return dates==null?0:1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose member list is null reports zero children.
        return dates.get(groupPosition).getList()==null?0:dates.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dates.get(groupPosition).getCode();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dates.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout relative = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ex_groupitem, null);
        TextView tv = (TextView) relative.findViewById(R.id.ex_groupTv);
        // Student and teacher headers are hidden when the flag is false, and code 3 is always
        // labelled. Other codes keep the layout's default text.
        switch (dates.get(groupPosition).getCode()) {
			case 1:
				tv.setText("学生群");
				if(!isTeacher){
					relative.setVisibility(View.GONE);
				}
				break;
			case 2:
				tv.setText("教师群");
				if(!isTeacher){
					relative.setVisibility(View.GONE);
				}
				break;
			case 3:
				tv.setText("家长群");
				break;

		}
        // The header text's selected state follows expansion, so the layout can style open and
        // closed groups differently.
        if (isExpanded) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        return relative;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each child row is inflated new and ignores convertView. The sex icon is looked up but
        // not set here.
        RelativeLayout re = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.search_item, null);
        TextView name = (TextView) re.findViewById(R.id.searchItem_name);
        ImageView nameIcon = (ImageView) re.findViewById(R.id.searchItem_iv);
        ImageView view = (ImageView) re.findViewById(R.id.searchItem_sex);
        TextView singl = (TextView) re.findViewById(R.id.searchItem_sin);
        name.setText(dates.get(groupPosition).getList().get(childPosition).getName());
        ImgLoadUtil.load(context,dates.get(groupPosition).getList().get(childPosition).getIcon(),nameIcon);
        singl.setText(dates.get(groupPosition).getList().get(childPosition).getNotice());
        return re;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	public List<GroupEntity.DataBean> getDates() {
		return dates;
	}

}
