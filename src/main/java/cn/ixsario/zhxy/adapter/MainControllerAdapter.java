/*
 * Drives a RecyclerView of controller tabs; each item_controller cell shows a ControllerBean's
 * name, icon and optional hint badge. The bean sets the look: checked beans use their checked
 * image and text colour, all others the unchecked pair. Taps on the cell root go to the optional
 * OnRecyclerItemClickListener with the holder and the bean. The adapter never changes the checked
 * flag, so the listener must update the beans and notify. Binding row 0 also fires the listener,
 * which makes the first item the initial selection.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ControllerBean;
import cn.ixsario.zhxy.interfaces.OnRecyclerItemClickListener;

import java.util.List;

public class MainControllerAdapter extends RecyclerView.Adapter<MainControllerAdapter.MainControllerHolder> {
    private Activity activity;
    private List<ControllerBean> beanList;
    private OnRecyclerItemClickListener<ControllerBean> clickListener;

    public MainControllerAdapter(Activity activity, List<ControllerBean> beanList, @Nullable OnRecyclerItemClickListener<ControllerBean> onRecyclerItemClickListener) {
        this.activity = activity;
        this.beanList = beanList;
        clickListener = onRecyclerItemClickListener;
    }

    @Override
    public MainControllerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainControllerHolder(LayoutInflater.from(activity).inflate(R.layout.item_controller, parent, false));
    }

    @Override
    public void onBindViewHolder(final MainControllerHolder holder, int position) {
        // The bean is final so that the click listener below captures this row's bean.
        final ControllerBean controllerBean = beanList.get(position);
        holder.tv.setText(controllerBean.getName());
        if (controllerBean.isChecked()) {
            holder.iv.setImageResource(controllerBean.getImageChecked());
            holder.tv.setTextColor(controllerBean.getTextColorChecked());
        } else {
            holder.iv.setImageResource(controllerBean.getImageUnChecked());
            holder.tv.setTextColor(controllerBean.getTextColorUnChecked());
        }
        // Hints that are null or empty hide the badge; any other text shows it.
        if (TextUtils.isEmpty(controllerBean.getHint())) {
            holder.hint.setVisibility(View.GONE);
        } else {
            holder.hint.setVisibility(View.VISIBLE);
            holder.hint.setText(controllerBean.getHint());
        }
        // A new listener is set on every bind and replaces the old one, so a recycled holder never
        // reports a bean from an earlier row.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder, controllerBean);
                }
            }
        });
        // This runs on every bind of position 0, not only the first one, for example after
        // notifyDataSetChanged or when row 0 scrolls back into view. The listener must therefore
        // cope with repeated calls.
        if (position==0 && clickListener != null) {
            clickListener.onItemClick(holder, controllerBean);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beanList==null ? 0 : beanList.size();
    }

    public static class  MainControllerHolder extends RecyclerView.ViewHolder {
        public FrameLayout root;
        public ImageView iv;
        public TextView tv;
        public TextView hint;
        /**
         * Views are looked up once per holder, and binds reuse them.
         */
        public MainControllerHolder(View itemView) {
            super(itemView);
            root = (FrameLayout) itemView.findViewById(R.id.root);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tv = (TextView) itemView.findViewById(R.id.tv);
            hint = (TextView) itemView.findViewById(R.id.hint);
        }
    }
}
