/*
 * Base class for a ListView header that is filled from one entity. fillView rejects null or
 * empty-list data; otherwise it stores the entity in mEntity and calls the subclass's getView to
 * build the header.
 */
package cn.ixsario.zhxy.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

/**
 * ListView的头部view
 */
public abstract class HeaderViewInterface<T>
{
    protected T mEntity;
    protected Context mContext;
    protected LayoutInflater mInflate;
    public HeaderViewInterface(Context context)
    {
        mContext = context;
        mInflate = LayoutInflater.from(context);
    }

    protected abstract void getView(T entity, ListView listView);

    public void onDestroy()
    {
    }

    public void onResume()
    {
    }

    public boolean fillView(T entity, ListView listView)
    {
        if(entity == null)
        {
            return false;
        }
        // Only List entities are checked for emptiness; an empty list returns false, like null,
        // and leaves mEntity unchanged.
        if((entity instanceof List) && ((List) entity).size()==0)
        {
            return false;
        }
        mEntity = entity;
        getView(entity, listView);
        return true;
    }
}
