package cn.ixsario.zhxy.view.shizhefei.view.indicator.transition;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * 选中的页签文字用选中色，其余用未选中色
 */
public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;

    /**
     * Resolves both colors once; until this is called both are 0, which as a color is fully
     * transparent. Returns this so the call can be chained.
     */
    public OnTransitionTextListener setColorId(Context context, int selectColorRes, int unSelectColorRes) {
        selectColor = ContextCompat.getColor(context, selectColorRes);
        unSelectColor = ContextCompat.getColor(context, unSelectColorRes);
        return this;
    }

    public void onTransition(View view, int position, boolean selected) {
        // Views that are not TextViews are left as they are.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(selected ? selectColor : unSelectColor);
        }
    }
}
