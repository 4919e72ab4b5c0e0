/*
 * Base for lists of single text rows. getView inflates the subclass's layout only when there is no
 * view to reuse, then sets the text that the subclass's text method derives from the item at that
 * position. Subclasses replace the protected list and call notifyDataSetChanged to refresh.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 一行一段文字的列表（行布局就是一个 TextView）：子类给出每项的文字；列表按引用持有，null 为空
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    /**
     * The root of this layout must be a TextView, because getView casts the whole row view to
     * TextView.
     */
    private final int layoutId;

    public TextRowAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * Called once for each bound row; returning null leaves the row's text empty.
     */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Assumes a non-null list; it is only reached for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView).setText(text(getItem(position)));
        return convertView;
    }
}
