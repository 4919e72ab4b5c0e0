/*
 * Shows a grid of school function tiles and full-width section titles, built from an array of
 * SchoolFMBean, and lets the user add or remove common functions while in edit mode. Tiles (types
 * 0 and 1, and null slots) take one grid span; every other type becomes a title row that takes
 * four spans. Tapping a tile's edit icon asks FlavorsHelper for a new array, and setChange then
 * diffs it against the previous one on a worker thread. The result is posted back through
 * mHandler, which dispatches the updates and only then swaps beans. diffBase and lastDiffThread
 * make rapid successive edits chain in order.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SchoolFMBean;
import cn.ixsario.zhxy.utils.FlavorsHelper;
import cn.ixsario.zhxy.utils.FunctionDiffCallBack;

/**
 * 所有功能适配器
 */

public class AllFunctionAdapter extends RecyclerView.Adapter {
    /**
     * Toggled by edit(); when true, usable tiles show their edit icon and their root stops taking
     * clicks.
     */
    public boolean isEdit;
    private Activity activity;
    private SchoolFMBean[] beans;
    private SchoolFMBean[] newBeans;
    /**
     * The array the next diff starts from; setChange moves it to the new array at once, while
     * beans changes only when the handler runs, so a second quick edit diffs from the latest
     * requested state rather than the one still displayed.
     */
    private SchoolFMBean[] diffBase;
    /**
     * The most recently started diff thread; the next one joins it so results are posted in the
     * order the edits were made.
     */
    private Thread lastDiffThread;

    public AllFunctionAdapter(Activity activity, SchoolFMBean[] beans) {
        this.activity = activity;
        this.beans = beans;
        this.diffBase = beans;
    }

    @Override
    public int getItemViewType(int position) {

        // A null slot reports type 0, so it gets a tile holder and is bound by the empty-slot
        // branch of setFunctionView.
        return (beans[position] == null) ? 0 : beans[position].getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
            case 1:
                holder = new FunctionViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_school_function, parent, false));
                break;
            case 2:

                holder = new FunctionTitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_function_title, parent, false));
                break;
            // Unknown types fall back to the title layout, which matches the four-span default in
            // the span lookup.
            default:
                holder = new FunctionTitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_function_title, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SchoolFMBean bean = beans[position];
        if (holder instanceof FunctionTitleViewHolder) {
            FunctionTitleViewHolder tvh = (FunctionTitleViewHolder) holder;
            // A title holder only comes from a non-null bean, because null slots report type 0 and
            // get a tile holder.
            tvh.tv_title.setText(bean.getName());
        } else if (holder instanceof FunctionViewHolder) {
            // A tile counts as common when its position is at most the common-function count plus
            // one; with 3 common functions, positions 0 to 4 are common.
            setFunctionView((FunctionViewHolder) holder, bean, position<=FlavorsHelper.getFunction(activity).getCommonFunction().length+1);
        }
    }




    private void setFunctionView(final FunctionViewHolder vh, final SchoolFMBean bean,final boolean isCommon) {
        // Hidden first so a recycled holder never keeps a stale icon; the edit-mode block below
        // sets the final visibility.
        vh.edit.setVisibility(View.GONE);
        if (bean != null &&bean.getName()!=null) {

            vh.name.setText(bean.getName());
            vh.image.setImageResource(bean.getImage());

            // The icon follows the action the edit tap takes: type 0 adds, a common non-type-0
            // tile removes, and any other tile gets the gray icon and does nothing on tap.
            if (bean.getType() == 0) {
                vh.edit.setImageResource(R.drawable.jianh);
            } else if(!isCommon) {
                vh.edit.setImageResource(R.drawable.xuanzhong_gray);
            }else{
                vh.edit.setImageResource(R.drawable.jian);
            }
            if (!bean.isUsable()) {
                vh.unusable.setVisibility(View.VISIBLE);
                vh.hint.setVisibility(View.GONE);
            } else {
                vh.unusable.setVisibility(View.GONE);
                // The badge is hidden for an empty hint or "0"; opening the function sets the hint
                // to "0", so the badge stays hidden on later binds.
                if (TextUtils.isEmpty(bean.getInfoHint()) || "0".equals(bean.getInfoHint())) {
                    vh.hint.setVisibility(View.GONE);
                } else {
                    vh.hint.setVisibility(View.VISIBLE);
                    vh.hint.setText(bean.getInfoHint());
                }
            }
            // One listener serves both the root and the edit icon, and it branches on the clicked
            // view's id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.root:
                            if(bean.getName()!=null) {
                                if (!bean.isUsable()) {
                                    Toast.makeText(activity, "敬请期待", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A target activity receives the tile name and, if present,
                                    // the user id; after launching it, the badge is cleared in the
                                    // bean and in the view.
                                    if (bean.getActivityClass() != null) {
                                        Intent logintent = new Intent(activity, bean.getActivityClass());
                                        logintent.putExtra("name", bean.getName());
                                        if (bean.getUserId() != null) {
                                            logintent.putExtra("userId", bean.getUserId());
                                        }
                                        activity.startActivity(logintent);
                                        bean.setInfoHint("0");
                                        vh.hint.setVisibility(View.GONE);

                                    } else {

                                        // Without a target activity, a popup is shown if the bean
                                        // has one; otherwise the bean's own hint is toasted, or
                                        // the default text when that is null.
                                        if (!doException(bean, v)) {
                                            if (bean.getHint() != null) {
                                                Toast.makeText(activity, bean.getHint(), Toast.LENGTH_SHORT).show();

                                            } else {
                                                Toast.makeText(activity, "敬请期待", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case R.id.iv_edit:
                            //区分“+”“-“，进行不同逻辑处理
                            if (bean.getType() == 0) {

                                // addCommonFunction returns a whole new array, and setChange diffs
                                // it against diffBase.
                                newBeans = FlavorsHelper.getFunction(activity).addCommonFunction(bean);
                                setChange();
                                System.out.println("加");
                            } else {
                                // A non-type-0 tile outside the common area ignores the edit tap.
                                if(isCommon){
                                newBeans= FlavorsHelper.getFunction(activity).removeCommonFunction(bean);
                                setChange();
                                }
                            }
                            break;
                    }
                }
            };
            vh.root.setOnClickListener(onClickListener);
            vh.edit.setOnClickListener(onClickListener);

            //根据状态决定ui改变
            if (isEdit&&bean.isUsable()) {
                //处于编辑中
                vh.edit.setVisibility(View.VISIBLE);
                // In edit mode the root is disabled, so only the edit icon reacts to taps.
                vh.root.setEnabled(false);
            } else {
                vh.edit.setVisibility(View.GONE);
                vh.root.setEnabled(true);
            }
        }else{
                // An empty slot clears the recycled content and drops the root listener, so
                // tapping it does nothing.
                vh.name.setText("");
                vh.image.setImageResource(0);
                vh.unusable.setVisibility(View.GONE);
                vh.hint.setVisibility(View.GONE);
                vh.root.setOnClickListener(null);
        }
    }



    /**
     * Returns true only when the bean carries a popup, which is initialised and anchored to the
     * tapped view; otherwise returns false and the caller falls back to a toast.
     */
    private boolean doException(SchoolFMBean bean, View v) {
        if (bean.getPopupWindow() != null) {
            bean.getPopupWindow().initPopupWindow();
            bean.getPopupWindow().showPop(v);
            return true;
        }
        return false;
    }

    /**
     * Flips edit mode and rebinds every item so icons and root enablement follow the new state.
     */
    public void edit() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Applied only when the RecyclerView uses a GridLayoutManager; tile types take 1 span
            // and every other type takes 4.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case 0:
                        case 1:
                            return 1;
                        default:
                            return 4;
                    }
                }
            });
        }
    }

    private static class FunctionViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView unusable;
        ImageView edit;
        private TextView name;
        private TextView hint;
        public FrameLayout root;

        FunctionViewHolder(View itemView) {
            super(itemView);
            root = (FrameLayout) itemView.findViewById(R.id.root);
            image = (ImageView) itemView.findViewById(R.id.iv);
            unusable = (ImageView) itemView.findViewById(R.id.iv_unusable);
            edit = (ImageView) itemView.findViewById(R.id.iv_edit);
            name = (TextView) itemView.findViewById(R.id.tv);
            hint = (TextView) itemView.findViewById(R.id.hint);
        }
    }

    private static class FunctionTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;


        FunctionTitleViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Captures the old and new arrays and advances diffBase before the thread starts, so the next
     * edit builds on this result even if this diff has not finished.
     */
    private void setChange() {
        final SchoolFMBean[] oldList = diffBase;
        final SchoolFMBean[] newList = newBeans;
        diffBase = newList;
        final Thread previous = lastDiffThread;
        lastDiffThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The diff is computed off the main thread, with move detection enabled.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new FunctionDiffCallBack(oldList, newList), true);
                if (previous != null) {
                    try {
                        // Waiting for the previous diff keeps messages in edit order; an interrupt
                        // restores the thread's flag, and the result is still posted.
                        previous.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                // Carries both the diff and the array it was computed for, so the handler installs
                // a matching pair.
                Message message=mHandler.obtainMessage(1);
                message.obj=new Object[]{diffResult, newList};
                message.sendToTarget();
            }
        });
        lastDiffThread.start();
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * adapter, and the dispatch and swap below run there.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Object[] data=(Object[]) msg.obj;
                    DiffUtil.DiffResult diffResult=(DiffUtil.DiffResult) data[0];
                    // The updates are dispatched and beans is swapped within one message, so the
                    // following layout pass binds from the new array.
                    diffResult.dispatchUpdatesTo(AllFunctionAdapter.this);
                    beans=(SchoolFMBean[]) data[1];
                    break;
            }
        }
    };
}
