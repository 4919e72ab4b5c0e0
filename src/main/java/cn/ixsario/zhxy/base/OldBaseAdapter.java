/*
 * Base for list adapters that keep a page, an inflater built once from it, and a raw list. It
 * answers the count, item and id queries and leaves getView to subclasses, which can use
 * layoutInflater directly. setListData replaces the list and redraws.
 */
package cn.ixsario.zhxy.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有页面、布局填充器和数据列表，子类实现 getView
 */
public abstract class OldBaseAdapter extends BaseAdapter {
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    /**
     * A raw List with no element type, so subclasses cast items themselves; null counts as empty.
     */
    protected List listData;

    public OldBaseAdapter(Activity activity, List listData) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.listData = listData;
    }

    public void setListData(List listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
