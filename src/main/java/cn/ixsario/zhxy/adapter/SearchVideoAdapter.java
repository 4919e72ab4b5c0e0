/*
 * Shows video search results in a list and narrows them by a typed query. The adapter draws
 * whatever list mList points to at the moment. The inner filter builds a new list off the UI
 * thread, and publishResults then points mList at that list. The first filter pass copies mList
 * into mUnfilteredData. Every later pass starts from that copy rather than from mList, including
 * an empty query, which restores the full set.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.VideoListEntity;
import cn.ixsario.zhxy.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频搜索数据适配器
 */
public class SearchVideoAdapter extends BaseAdapter implements Filterable {
    /**
     * Created lazily by getFilter and then reused, so every query goes through the same filter
     * instance.
     */
    private ArrayFilter mFilter;
    /**
     * Snapshot of the full list, taken on the first filter pass; it stays null until then.
     */
    private ArrayList<VideoListEntity.DataBean.VideosBean> mUnfilteredData;
    /**
     * The list currently shown; after a filter pass it is the list that pass produced, not the one
     * given to the constructor.
     */
    public ArrayList<VideoListEntity.DataBean.VideosBean> mList;
    private Context context;

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // Copying here rather than in the constructor captures whatever addRes or updateRes
            // put into mList before the first query.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<>(mList);
            }
            // An empty or null query returns the snapshot itself, so mList and mUnfilteredData
            // then point to the same list object.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<VideoListEntity.DataBean.VideosBean> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // The query is lowercased once so each title and uploader can be compared with
                // startsWith. For example, the query "Ma" matches the title "math review" but not
                // "summer math".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<VideoListEntity.DataBean.VideosBean> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();
                // Sized to the full count, because at most every video can match.
                ArrayList<VideoListEntity.DataBean.VideosBean> newValues = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    VideoListEntity.DataBean.VideosBean video = unfilteredValues.get(i);
                    // Null entries in the snapshot are skipped and never reach the result.
                    if (video != null) {
                        // A video matches when its title or uploader starts with the query. The
                        // else-if keeps a video matching both from being added twice. Both sides
                        // are lowercased, so case does not matter.
                        if (video.getTitle() != null && video.getTitle().toLowerCase().startsWith(prefixString)) {
                            newValues.add(video);
                        } else if (video.getUploader() != null && video.getUploader().toLowerCase().startsWith(prefixString)) {
                            newValues.add(video);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; replacing mList here is what changes getCount and getView.
            mList = (ArrayList<VideoListEntity.DataBean.VideosBean>) results.values;
            // When nothing matches, the views are invalidated instead of just refreshed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    public SearchVideoAdapter(Context context, ArrayList<VideoListEntity.DataBean.VideosBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Appends to whatever list mList points to at the moment, which may be a filtered result.
     */
    public void addRes(List<VideoListEntity.DataBean.VideosBean> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the current mList in place instead of swapping the reference.
     */
    public void updateRes(List<VideoListEntity.DataBean.VideosBean> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when filtering drops rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once and its views are cached in a ViewHolder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.study_item, null);
            holder = new ViewHolder();
            holder.tv_name = convertView.findViewById(R.id.study_title);
            holder.tv_sin = convertView.findViewById(R.id.study_content);
            holder.tv_time = convertView.findViewById(R.id.study_times);
            holder.tv_onlineNum = convertView.findViewById(R.id.study_onlineNum);
            holder.iv_head = convertView.findViewById(R.id.studt_Iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoListEntity.DataBean.VideosBean video = mList.get(position);
        holder.tv_name.setText(video.getTitle());
        holder.tv_sin.setText(video.getDescript());
        // The upload time is parsed to a long and formatted by MD5Utils.refFormatNowDate before it
        // is shown.
        holder.tv_time.setText(MD5Utils.refFormatNowDate(Long.valueOf(video.getUpdatime())));
        // An empty picture address skips the image load; getPicture must not return null here.
        if (!video.getPicture().equals("")) {
            ImgLoadUtil.load(context, video.getPicture(), holder.iv_head);
        }
        return convertView;
    }

    private class ViewHolder {
        /**
         * 视频标题
         */
        TextView tv_name;
        /**
         * 描述
         */
        TextView tv_sin;
        /**
         * 上传时间
         */
        TextView tv_time;
        /**
         * 观看人数
         */
        TextView tv_onlineNum;
        /**
         * 预览图片
         */
        ImageView iv_head;
    }
}
