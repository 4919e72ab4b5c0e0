/*
 * Backs a grid of school function tiles built from an array of SchoolFMBean. Each tile shows a
 * name, an icon over a coloured background, and either an unavailable marker or a hint count. A
 * click starts the bean's activity, opens the bean's popup window, or shows a toast. upDate swaps
 * in a new array. The click listener captures the bean and the tile's ViewTag, so it can clear the
 * hint after launching.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SchoolFMBean;

public class STFMPAdapter extends BaseAdapter {
    private Activity mActivity;
    private SchoolFMBean[] beans;
    /**
     * Holds the background drawables for beans that have an inverse image, chosen by position
     * modulo 8. The array holds eight entries, so position 9 uses index 1.
     */
    private int[] bColor;

    public STFMPAdapter(Activity mActivity,SchoolFMBean[] beans){
        this.mActivity = mActivity;
        this.beans = beans;
        bColor = new int[]{R.drawable.pale_circular_padding, R.drawable.green_circular_padding, R.drawable.yellow_circular_padding, R.drawable.blue_st_circular_padding, R.drawable.blue_st_circular_padding, R.drawable.orange_circular_padding, R.drawable.pink_circular_padding,R.drawable.pale_green_circular_padding};
    }

    /**
     * The array must be non-null, because getCount reads its length directly.
     */
    public void upDate(SchoolFMBean[] beans){
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.length;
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
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_school_tab_function, parent, false);
            vt = new ViewTag();
            vt.image = (ImageView) convertView.findViewById(R.id.iv);
            vt.unusable = (ImageView) convertView.findViewById(R.id.iv_unusable);
            vt.name = (TextView) convertView.findViewById(R.id.tv);
            vt.hint = (TextView) convertView.findViewById(R.id.hint);
            vt.background = (ImageView) convertView.findViewById(R.id.iv_background);
            vt.root = (FrameLayout) convertView.findViewById(R.id.root);
            convertView.setTag(vt);
        } else {
            vt = (ViewTag) convertView.getTag();
        }
        final SchoolFMBean bean = beans[position];
        // A null slot, or a bean with no name, returns the tile without binding it or setting a
        // click listener, so the array may contain empty positions.
        if (bean == null || bean.getName() == null) {
            return convertView;
        }
        vt.name.setText(bean.getName());
        // With no inverse image, the foreground is cleared and the bean's own image is drawn as
        // the background. Otherwise the inverse icon is drawn over the position-based colour.
        if (bean.getInverseImage() == 0) {
            vt.image.setImageDrawable(null);
            vt.background.setImageResource(bean.getImage());
        } else {
            vt.image.setImageResource(bean.getInverseImage());
            vt.background.setImageResource(bColor[position % 8]);
        }
        // An unusable tile shows the marker and hides the hint. A usable tile shows the hint only
        // when it is non-empty and not "0": "3" displays 3, while "0" hides it.
        if (!bean.isUsable()) {
            vt.unusable.setVisibility(View.VISIBLE);
            vt.hint.setVisibility(View.GONE);
        } else {
            vt.unusable.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getInfoHint()) || "0".equals(bean.getInfoHint())) {
                vt.hint.setVisibility(View.GONE);
            } else {
                vt.hint.setVisibility(View.VISIBLE);
                vt.hint.setText(bean.getInfoHint());
            }
        }
        // A final copy, so the anonymous listener can reach the hint view of this tile.
        final ViewTag tag = vt;
        vt.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked again at click time. An unusable bean gets the default
                // toast; a usable one with an activity class launches it, and otherwise the popup
                // or toast path runs.
                if (bean.getName() != null) {
                    if (!bean.isUsable()) {
                        Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                    } else {
                        if (bean.getActivityClass() != null) {
                            Intent intent = new Intent(mActivity, bean.getActivityClass());
                            intent.putExtra("name", bean.getName());
                            if (bean.getUserId() != null) {
                                // userId is added only when present, so the started activity must
                                // accept its absence.
                                intent.putExtra("userId", bean.getUserId());
                            }
                            mActivity.startActivity(intent);
                            // After launch the bean's hint becomes "0" and is hidden now. Later
                            // getView calls also keep it hidden, because "0" fails the display
                            // check.
                            bean.setInfoHint("0");
                            tag.hint.setVisibility(View.GONE);
                        } else {
                            // With no activity class, doException tries the popup first. Only when
                            // the bean has none does a toast appear, showing the bean's hint or
                            // the default text.
                            if (!doException(bean, v)) {
                                if (bean.getHint() != null) {
                                    Toast.makeText(mActivity, bean.getHint(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Returns true only when the bean has a popup window. It calls initPopupWindow before showPop,
     * anchoring the popup at the clicked view.
     */
    private boolean doException(SchoolFMBean bean,View v){
        boolean c = false;
        if (bean.getPopupWindow() != null){
            bean.getPopupWindow().initPopupWindow();
            bean.getPopupWindow().showPop(v);
            c = true;
        }
        return c;
    }

    private class ViewTag{
        private ImageView image;
        private ImageView unusable;
        private TextView name;
        private TextView hint;
        private ImageView background;
        private FrameLayout root;
    }
}
