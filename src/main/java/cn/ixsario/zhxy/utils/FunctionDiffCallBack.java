/*
 * DiffUtil callback that compares two SchoolFMBean arrays, where a null array counts as empty.
 */
package cn.ixsario.zhxy.utils;

import android.support.v7.util.DiffUtil;

import cn.ixsario.zhxy.bean.SchoolFMBean;

/**
 * 功能修改对比
 */
public class FunctionDiffCallBack extends DiffUtil.Callback {

    private SchoolFMBean[] mOldDates;
    private SchoolFMBean[] mNewDates;

    public FunctionDiffCallBack(SchoolFMBean[] mOldDates, SchoolFMBean[] mNewDates) {
        this.mOldDates = mOldDates;
        this.mNewDates = mNewDates;
    }

    @Override
    public int getOldListSize() {
        return mOldDates != null?mOldDates.length : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDates != null ? mNewDates.length :0;
    }

    /**
     * The same item means an equal name and an equal id; the old item's name must be non-null.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        SchoolFMBean oldRoom = mOldDates[oldItemPosition];
        SchoolFMBean newRoom = mNewDates[newItemPosition];
        return oldRoom.getName().equals(newRoom.getName()) && (oldRoom.getId() == newRoom.getId());
    }

    /**
     * Always true, so matched items are never reported as changed; only inserts, removals and
     * moves come out of the diff.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }
}
