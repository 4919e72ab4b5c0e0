package cn.ixsario.zhxy.view.wheelview;

import android.content.Context;

import java.util.List;

/**
 * 滚轮的项：列表里每个对象的 toString
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    int getItemsCount() {
        return items.size();
    }

    /**
     * A null item shows as the text "null". An index outside 0..size-1 throws from the list.
     */
    String getItemText(int index) {
        return String.valueOf(items.get(index));
    }
}
