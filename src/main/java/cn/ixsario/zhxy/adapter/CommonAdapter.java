/*
 * Base BaseAdapter that owns its data list and binds rows through a ViewHolder. getView asks
 * getViewHolder for a recycled or newly inflated row, then hands it with the item to the
 * subclass's convert. The ViewHolder is stored as the row's tag and remembers its layout id, so
 * rows are reused only for the same layout; subclasses with several layouts override getLayoutId.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一行布局的通用适配器；数据放在自己的列表里，子类在 convert 中绑定
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * The adapter's own list; updateRes and addRes copy entries into it rather than keeping the
     * caller's list.
     */
    protected List<T> mDatas = new ArrayList<>();
    private int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t);

    /**
     * 换成这批数据
     */
    public void updateRes(List<T> datas) {
        // Clearing before adding means the old items go away even when the new batch is empty;
        // datas must not be null.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 追加这批数据
     */
    public void addRes(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts when items before it are inserted or removed.
        return position;
    }

    protected int getLayoutId(int position) {
        return mLayoutId;
    }

    /**
     * 复用同一布局的行，否则新建
     */
    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        int layoutId = getLayoutId(position);
        // Every row view is built by ViewHolder, which sets itself as the tag. Example: a recycled
        // row from layout A offered to a position needing layout B fails this check and a fresh B
        // row is inflated.
        if (convertView != null && ((ViewHolder) convertView.getTag()).mLayoutId == layoutId) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(mContext, parent, layoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = getViewHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.mConvertView;
    }

    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        final View mConvertView;
        private final int mLayoutId;

        public ViewHolder(Context context, ViewGroup parent, int layoutId) {
            mLayoutId = layoutId;
            // Inflated with the parent for its layout params but not attached; the list view adds
            // it.
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            mConvertView.setTag(this);
        }

        @SuppressWarnings("unchecked")
        private <V extends View> V getView(int viewId) {
            // Each id is looked up once per row and cached in mViews, so later binds of a recycled
            // row skip findViewById.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public int getLayoutId() {
            return mLayoutId;
        }

        public ViewHolder setText(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }

        /**
         * 返回该 ImageView，供图片加载使用
         */
        public ImageView setImageResource(int viewId) {
            return getView(viewId);
        }
    }
}
