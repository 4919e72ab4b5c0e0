/*
 * Binds a list of feed posts to rows showing the author, text, praise and comment counts, a
 * relative time, an image grid and a nested comment list. Taps are routed by the position stored
 * in each clickable view's tag: the like area goes to this adapter's onClick and then to the
 * OnSelectCallBack, while the comment and delete areas go to the listener passed in. Tapping a
 * grid image opens ImagePagerActivity, and tapping the avatar opens the person info screen. The
 * post list is shared with the caller and changed in place by addRes, upDateRes, addComment and
 * removeNotice.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.NoticeList;
import cn.ixsario.zhxy.bean.PersonMsgJson;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.ui.find.FindFragment;
import cn.ixsario.zhxy.utils.ActivityGet;
import cn.ixsario.zhxy.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ResourceAsColor")
public class FindFriendsListAdapter extends BaseAdapter implements AdapterView.OnClickListener {
    private static final String TAG = "FindFriendsListAdapter";
    private Context context;
    private List<PersonMsgJson.DataEntity.PostsEntity> list;
    private View.OnClickListener onClickListener;
    private List<PersonMsgJson.DataEntity.PostsEntity.PicsEntity> photos = new ArrayList<PersonMsgJson.DataEntity.PostsEntity.PicsEntity>();
    /**
     * Despite its name, this buffer holds the full image URL list of the tapped post and is
     * cleared and refilled on every grid tap.
     */
    private ArrayList<String> praiseList = new ArrayList<String>();
    /**
     * Must be set before a like area is tapped, because onClick calls it without a null check.
     */
    private OnSelectCallBack callBack;

    public FindFriendsListAdapter(Context context, List<PersonMsgJson.DataEntity.PostsEntity> list, View.OnClickListener onClickListener, String user_id) {
        this.context = context;
        // The caller's list is kept by reference, so every later add, clear or remove here also
        // changes the caller's list.
        this.list = list;
        this.onClickListener = onClickListener;
    }

    public void setCallBack(OnSelectCallBack callBack) {
        this.callBack = callBack;
    }


    public void addRes(List<PersonMsgJson.DataEntity.PostsEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void upDateRes(List<PersonMsgJson.DataEntity.PostsEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * When the flag is false, the contents change without a notify, and the attached view keeps
     * its old row count until notifyDataSetChanged is called.
     */
    public void upDateRes(List<PersonMsgJson.DataEntity.PostsEntity> data, boolean isNotifyDataSetChanged) {
        list.clear();
        list.addAll(data);
        if (isNotifyDataSetChanged)
            notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_friendster, null);
            holder.content_image_gridview = (GridView) convertView.findViewById(R.id.content_image_gridview);
            holder.replay_list = (ListView) convertView.findViewById(R.id.replay_list);
            holder.notice_user = (TextView) convertView.findViewById(R.id.notice_user);
            holder.notice_detail = (TextView) convertView.findViewById(R.id.notice_detail);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);

            holder.like_tv = (TextView) convertView.findViewById(R.id.like_tv);
            holder.info_tv = (TextView) convertView.findViewById(R.id.info_tv);
            holder.like_image = (ImageView) convertView.findViewById(R.id.like_image);
            holder.info_ll = (LinearLayout) convertView.findViewById(R.id.info_ll);

            holder.like_ll = (LinearLayout) convertView.findViewById(R.id.like_ll);
            //头像
            holder.head_icon = (ImageView) convertView.findViewById(R.id.head_icon);
            //删除
            holder.delete_notice = (TextView) convertView.findViewById(R.id.delete_notice);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so that the avatar click listener below can read this post.
        final PersonMsgJson.DataEntity.PostsEntity postsEntity = list.get(position);

        holder.notice_user.setText(postsEntity.getUserName());
        holder.notice_detail.setText(postsEntity.getContent());
        holder.like_tv.setText("" + postsEntity.getPraiseNum());
        // Stores the row position on the like image, and marks it selected only when getIsPraise()
        // returns exactly 1.
        holder.like_image.setTag(position);
        holder.like_image.setSelected(postsEntity.getIsPraise() == 1);
        // The like area is handled by this adapter's own onClick, which hands the work to
        // callBack.
        holder.like_ll.setOnClickListener(this);
        // A post without a comment list shows a count of zero.
        holder.info_tv.setText("" + (postsEntity.getComments() == null ? 0 : postsEntity.getComments().size()));
        // The time label comes from DataUtils, which compares the current time with the post's
        // creation time.
        holder.time_tv.setText(DataUtils.getOffsetDays(DataUtils.getTimeByCurrentTime(System.currentTimeMillis()), postsEntity.getCreateTime()));
        if (holder.content_image_gridview != null) {
            // A fresh image adapter is built on every bind, so a recycled row never shows the
            // previous post's pictures.
            holder.content_image_gridview.setAdapter(new FindFriendsListItemAdapter(context, postsEntity.getPics()));
        }
        // The listener captures this row's position, so a tap reads the pictures of the right
        // post.
        holder.content_image_gridview.setOnItemClickListener(new MyOnItemClickListener(position));

        // The comment list appears only when there is at least one comment, and its adapter gets
        // the post id, the row position and commentItemOnClick as it stands at bind time.
        if (postsEntity.getComments() != null && postsEntity.getComments().size() > 0) {
            holder.replay_list.setVisibility(View.VISIBLE);
            holder.replay_list.setAdapter(new MyListAdapter(postsEntity.getComments(), context, postsEntity.getId(), position, commentItemOnClick));
        } else {
            holder.replay_list.setVisibility(View.GONE);
        }
        // The delete control shows only when the stored userId (default empty) equals the post's
        // author id, and its tag gives the shared listener the row position.
        if (!SPManager.getString("userId", "").equals(postsEntity.getUserId())) {
            holder.delete_notice.setVisibility(View.GONE);
        } else {
            holder.delete_notice.setVisibility(View.VISIBLE);
            holder.delete_notice.setOnClickListener(onClickListener);
            holder.delete_notice.setTag(position);
        }


        // The info and like areas both carry the row position in their tags, and the click
        // handlers read it back from there.
        holder.info_ll.setOnClickListener(onClickListener);
        holder.info_ll.setTag(position);
        holder.like_ll.setTag(position);


        // With no head URL the icon is cleared, so a recycled row does not keep the previous
        // post's avatar.
        if (!TextUtils.isEmpty(list.get(position).getHead()))
            ImgLoadUtil.load(context, list.get(position).getHead(), holder.head_icon);
        else
            holder.head_icon.setImageDrawable(null);
        holder.head_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //看其他人名片
                Intent intent = new Intent(context, ActivityGet.getPersonInfoActivity());
                intent.putExtra("userId", postsEntity.getUserId());
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    /**
     * Starts the image pager with the URL list and the index of the first image to show, then
     * clears the static FindFragment.needUpDate flag.
     */
    private void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
        FindFragment.needUpDate = false;
    }

    /**
     * Passed to each nested comment adapter when a row binds, so set it before rows are drawn for
     * it to take effect on them.
     */
    private View.OnClickListener commentItemOnClick;

    public void setCommentItemOnClick(View.OnClickListener commentItemOnClick) {
        this.commentItemOnClick = commentItemOnClick;
    }


    private class ViewHolder {
        GridView content_image_gridview;
        ListView replay_list;
        TextView notice_user;
        TextView notice_detail;
        TextView time_tv;
        TextView like_tv;
        TextView info_tv;
        ImageView like_image;
        LinearLayout info_ll, like_ll;
        //头像
        ImageView head_icon;
        //删除
        TextView delete_notice;
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        private int position;

        MyOnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long l) {

            praiseList.clear();
            for (int i = 0; i < list.get(position).getPics().size(); i++) {
                // Each stored picture path is appended to a fixed base URL to form a full address.
                praiseList.add("http://image-store.example/" + list.get(position).getPics().get(i).getUrl());
            }
            imageBrower(index, praiseList);
        }


    }

    public List<PersonMsgJson.DataEntity.PostsEntity> getList() {
        return list;
    }

    public void setList(List<PersonMsgJson.DataEntity.PostsEntity> list) {
        this.list = null;
        this.list = list;
    }

    /**
     * Receives the row position and the like image of a tapped like area.
     */
    public interface OnSelectCallBack {
        void SetPisition(int position, ImageView imageView);
    }

    public void addPraise(int position, String praise_id, String praise_user_id) {
        NoticeList.Praise praise = new NoticeList.Praise();
        praise.praise_id = praise_id;
        praise.praise_user_id = praise_user_id;
    }

    /**
     * A null comment is ignored. The post must already have a non-null comment list. No notify is
     * issued, so the caller refreshes the view.
     */
    public void addComment(int position, PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment) {
        if (comment == null)
            return;
        this.list.get(position).getComments().add(comment);
    }

    /**
     * Later rows shift up by one, and their position tags are rewritten when the notify rebinds
     * them.
     */
    public void removeNotice(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the like area is bound to this listener. Its second child (index 1) is assumed to
        // be the like ImageView, so the layout must keep that order.
        if (v instanceof LinearLayout) {
            callBack.SetPisition((int) v.getTag(), (ImageView) ((LinearLayout) v).getChildAt(1));
        }
    }
}
