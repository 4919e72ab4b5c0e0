/*
 * Supplies a list of week labels whose count is fixed by the weekTotal given at construction,
 * reusing the ebook type popup row layout.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

public class WeekSelectAdapter extends BaseAdapter {

    private Activity activity;
    private int weekTotal;

    public WeekSelectAdapter(int weekTotal, Activity activity) {
        this.weekTotal = weekTotal;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // No item data backs the rows, and a weekTotal of 0 gives an empty list.
        return weekTotal;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ebook_type_pop, parent, false);
            vt = new ViewTag();
            vt.tv_ebook_type = (TextView) convertView.findViewById(R.id.tv_ebook_type);
            convertView.setTag(vt);
        } else {
            vt = (ViewTag) convertView.getTag();
        }
        // Positions start at 0 while weeks start at 1, so position 0 shows 第1周 (week 1) and
        // position 4 shows 第5周.
        vt.tv_ebook_type.setText("第" + (position + 1) + "周");
        return convertView;
    }

    /**
     * Caches the single text view so recycled rows skip findViewById.
     */
    private class ViewTag {
        private TextView tv_ebook_type;
    }
}
