/*
 * Shows up to three posts from a paged post-list request and lets the user praise posts, comment
 * on them, reply to comments, and delete posts or their own comments. Requests go through
 * CallServer, and each success callback edits the shared posts list or the adapter's list and then
 * refreshes the adapter. Row views report which item was tapped through view tags: an Integer post
 * index on the delete and info views, or a string "post" or "post-comment" that showSend stores on
 * the send button and the send handler parses again. onCreateView builds the adapter,
 * onActivityCreated loads page 1, and initCommentView must bind the comment bar before any comment
 * action runs.
 */
package cn.ixsario.zhxy.ui.school.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.http.CallServer;
import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.FindFriendsListAdapter;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.CommentJson;
import cn.ixsario.zhxy.bean.IsPraiseJson;
import cn.ixsario.zhxy.bean.PersonMsgJson;
import cn.ixsario.zhxy.popupWindow.DeletePop;
import cn.ixsario.zhxy.utils.DeviceUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's pull-to-refresh listener and as the adapter's praise callback; every
 * request it starts uses the fragment itself as the cancel sign, which onDestroy relies on.
 */
public class SchoolFriendsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, FindFriendsListAdapter.OnSelectCallBack {
    public static final String TAG = SchoolFriendsFragment.class.getSimpleName();
    
    private ListView mListView;
    
    private View comment_line;
    private RelativeLayout comment_ll;
    
    /**
     * Holds the last post-list response; it is replaced on each successful load and only read
     * inside that callback.
     */
    private PersonMsgJson noticeList;
    /**
     * Rows handed to the adapter; after a load it holds at most three posts, and praise and post
     * deletion index into it with the same position the adapter reports.
     */
    private List<PersonMsgJson.DataEntity.PostsEntity> posts;
    private FindFriendsListAdapter findFriendsListAdapter;
    /**
     * Host activity captured in onCreateView, used as the context for requests, toasts and the
     * delete dialog.
     */
    private Activity ct;
    /**
     * Page number sent by initData; pull-down resets it to 1 and pull-up adds one.
     */
    private int currentPage = 1;

    private EditText notice_comment_et;
    private Button send_comment_tv;
    private DeletePop deletePop;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_friend, container, false);
        
        mListView = (ListView) findView(view, R.id.friendster_list_content);

        ct = getActivity();

        new_notice_info = (RelativeLayout) view.findViewById(R.id.new_notice_info);
        new_notice_icon = (ImageView) view.findViewById(R.id.new_notice_icon);
        new_notice_num = (TextView) view.findViewById(R.id.new_notice_num);
        // initView must run before initOnClick, because initOnClick registers the callback on the
        // adapter that initView creates.
        initView();
        initOnClick();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads page 1 once the host activity exists; update() repeats the same load.
        initData(1);
    }
    
    public void update() {
        initData(1);
    }
    
    private void initView() {
        posts = new ArrayList<>();
        // The adapter receives noticeOnClickListener, so taps on its delete and info views come
        // back to that one listener, along with the send button.
        findFriendsListAdapter = new FindFriendsListAdapter(getActivity(), posts,noticeOnClickListener,"50120");
        findFriendsListAdapter.setCommentItemOnClick(commentItemOnClick);
        mListView.setAdapter(findFriendsListAdapter);
    }

    /**
     * Posts the stored token, an empty postId and the page number as a decimal string. A
     * successful response replaces the shown rows instead of appending to them, and a failure
     * changes nothing on screen.
     */
    private void initData(int page) {
        GsonRequest<PersonMsgJson> gsonRequest = new GsonRequest<PersonMsgJson>
                ("https://app.campus-service.example/zhyun_app/app/getPostList.html", 1, PersonMsgJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("postId", "");
        gsonRequest.add("page", page + "");
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 3, gsonRequest, new HttpListener<PersonMsgJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<PersonMsgJson> response) {
                noticeList = response.get();
                if (noticeList != null) {
                    posts.clear();
                    List<PersonMsgJson.DataEntity.PostsEntity> postsEntityList = noticeList.getData().getPosts();
                    // Cuts the feed to three posts: with five returned, subList(0, 3) keeps
                    // indices 0 to 2; with two, both are kept. subList is a view backed by the
                    // response list, so later removals from posts also change that list.
                    if (3 < postsEntityList.size()) {
                        posts = noticeList.getData().getPosts().subList(0, 3);
                    } else {
                        posts = noticeList.getData().getPosts();
                    }
                    findFriendsListAdapter.upDateRes(posts);
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<PersonMsgJson> response) {

            }
        }, false, false);
    }
    
    /**
     * Binds the comment bar. comment_ll, comment_line, send_comment_tv and notice_comment_et stay
     * null until this runs, and showSend, onScroll and the send branch of noticeOnClickListener
     * all use them.
     */
    public void initCommentView(View view) {
        comment_ll = (RelativeLayout) findView(view, R.id.comment_ll);
        comment_line = findView(view, R.id.comment_line);
        send_comment_tv = (Button) findView(view, R.id.send_comment_tv);
        notice_comment_et = (EditText) findView(view, R.id.notice_comment_et);
        notice_comment_et.addTextChangedListener(textWatcher);
        send_comment_tv.setOnClickListener(noticeOnClickListener);
    }
    
    /**
     * True while the comment bar is open; showSend sets it and onScroll clears it, so repeated
     * scroll events hide the keyboard only once.
     */
    private boolean isShowCommentTv = false;
    
    /**
     * Turns the send button grey for empty text and blue otherwise. beforeTextChanged tests the
     * text as it was before the edit, so it is afterTextChanged, called last, that leaves the
     * colour matching the final text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.toString().equals("") || s.toString().length() == 0) {
                send_comment_tv.setBackgroundResource(R.drawable.but_descuss_grey);
            } else {
                send_comment_tv.setBackgroundResource(R.drawable.but_discuss_blue);
            }
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().equals("") || s.toString().length() == 0) {
                send_comment_tv.setBackgroundResource(R.drawable.but_descuss_grey);
            } else {
                send_comment_tv.setBackgroundResource(R.drawable.but_discuss_blue);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().equals("") || s.toString().length() == 0) {
                send_comment_tv.setBackgroundResource(R.drawable.but_descuss_grey);
            } else {
                send_comment_tv.setBackgroundResource(R.drawable.but_discuss_blue);
            }
        }
    };
    
    /**
     * Closes the comment bar and hides the keyboard, and does nothing when the bar is not open.
     */
    public void onScroll() {
        if (isShowCommentTv) {
            DeviceUtils.hideInputFrom(getActivity());
            comment_ll.setVisibility(View.GONE);
            comment_line.setVisibility(View.GONE);
            isShowCommentTv = false;
        }
    }
    
    private View.OnClickListener noticeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is cast to an Integer. When it is not one, for example the String tag
            // showSend puts on the send button, the cast throws, the exception is caught, and
            // position stays 0.
            int position = 0;
            try {
                position = (int) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This lookup runs for every handled id, including the send button, so the adapter
            // list must hold at least one post here.
            PersonMsgJson.DataEntity.PostsEntity notice = findFriendsListAdapter.getList().get(position);
            switch (v.getId()) {
                case R.id.delete_notice:
                    confirmDeleteNotice(notice, position);
                    break;
                case R.id.info_ll:
                    // Opens the bar for a top-level comment, because the tag string is just the
                    // post index, e.g. "4".
                    showSend(position + "");
                    break;
                case R.id.send_comment_tv:
                    // Empty input shows a toast and keeps the bar open; only non-empty text
                    // reaches a request.
                    if ("".equals(notice_comment_et.getText().toString())) {
                        Toast.makeText(ct, "请输入评论", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Parses the tag left by showSend: "2" means a comment on post 2, and "2-1"
                    // means a reply to comment 1 of post 2. With no dash, childPos stays -1.
                    String[] pos = ((String) v.getTag()).split("-");
                    int noticePos = Integer.parseInt(pos[0]);
                    int childPos = -1;
                    if (pos.length == 2) {
                        childPos = Integer.parseInt(pos[1]);
                    }
                    PersonMsgJson.DataEntity.PostsEntity notice1 = findFriendsListAdapter.getList().get(noticePos);
                    // Hiding the bar does not clear the text, so sendComment and sendFComment
                    // still read it when they build their request.
                    DeviceUtils.hideInputFrom(getActivity());
                    comment_ll.setVisibility(View.GONE);
                    comment_line.setVisibility(View.GONE);
                    if (childPos == -1) {
                        sendComment(noticePos, notice1.getId());
                    } else {
                        // A reply sends the user id of the comment being answered as
                        // commentedUserId.
                        sendFComment(noticePos, notice1.getId(), 
                                notice1.getComments().get(childPos).getUserId());
                    }
                    break;
            }
        }
    };
    
    /**
     * comment点击事件
     */
    private View.OnClickListener commentItemOnClick = new View.OnClickListener() {
        // Tag "1-2" selects comment 2 of post 1. If the comment's userId equals the stored userId,
        // the delete popup opens; otherwise the bar opens as a reply. Both branches of the
        // commentedUserName test do the same, so replies and top-level comments are treated alike.
        // A tag without a dash opens the bar for a new comment on the post.
        @Override
        public void onClick(View v) {
            //tag 的格式为 "noticePos + "-" + commentPos   comment_tag
            String posStr = (String) v.getTag();
            String[] pos = posStr.split("-");
            int noticePosi = Integer.parseInt(pos[0]);
            if (pos.length == 2) {
                int childPos = Integer.parseInt(pos[1]);
                PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = findFriendsListAdapter.getList().get(noticePosi).getComments().get(childPos);
                if (comment.getCommentedUserName() == null) { //不是二级评论
                    if (SPManager.getString("userId", "").equals(comment.getUserId())) {
                        showDeletePop(comment.getId(), noticePosi, childPos);
                    } else {
                        showSend(posStr);
                    }
                } else { // 是二级评论
                    if (SPManager.getString("userId", "").equals(comment.getUserId())) {
                        showDeletePop(comment.getId(), noticePosi, childPos);
                    } else {
                        showSend(posStr);
                    }
                }
            } else {
                showSend(posStr);
            }
        }
    };

    /**
     * Sends deleteComment with the token and comment id. On result 200 it removes the comment at
     * childPos from post pos in the adapter's list, so both indices must still point at that
     * comment. Other results and failures leave the list as it is.
     */
    public void cancleComment(String comment_id, final int pos, final int childPos) {
        GsonRequest<BaseJson> gsonRequest = new GsonRequest<BaseJson>
                ("https://app.campus-service.example/zhyun_app/app/deleteComment.html", 1, BaseJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("commentId", comment_id);
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 7, gsonRequest, new HttpListener<BaseJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<BaseJson> response) {
                if (200 == response.get().getResult()) {
                    List<PersonMsgJson.DataEntity.PostsEntity> notices = findFriendsListAdapter.getList();
                    notices.get(pos).getComments().remove(childPos);
                    // Hands the edited list back and redraws so the removed comment disappears.
                    findFriendsListAdapter.setList(notices);
                    findFriendsListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<BaseJson> response) {

            }
        }, false, false);
    }
    

    /**
     * Parses the tag the same way as the send handler, sets the hint, opens the bar and keyboard,
     * clears the text, and stores the tag on the send button. That stored tag is what the send
     * branch parses later. For example, "0-3" gives the hint "回复 " followed by the name of comment
     * 3 on post 0.
     */
    private void showSend(String noticePos) {
        String[] pos = noticePos.split("-");
        int noticePosi = Integer.parseInt(pos[0]);
        int childPos = -1;
        if (pos.length == 2) {
            childPos = Integer.parseInt(pos[1]);
        }
        if (childPos == -1) {
            notice_comment_et.setHint("评论");
        } else {
            PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = findFriendsListAdapter.getList().get(noticePosi).getComments().get(childPos);
            notice_comment_et.setHint("回复 " + comment.getUserName());
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard only when it is
        // hidden at this point.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        comment_ll.setVisibility(View.VISIBLE);
        comment_line.setVisibility(View.VISIBLE);
        notice_comment_et.requestFocus();
        // Clearing the text fires textWatcher, which turns the send button grey until the user
        // types.
        notice_comment_et.setText("");
        // The tag must be set here, because the send handler reads it back from this button.
        send_comment_tv.setTag(noticePos);
        isShowCommentTv = true;
    }
    
    public RelativeLayout new_notice_info;
    public ImageView new_notice_icon;
    public TextView new_notice_num;
    
    /**
     * 删除一条帖子
     */
    private void deleteNotice(String noticeId, final int position) {
        // Sends deletePost with the post id. On result 200 it removes the row at position from the
        // adapter and from posts. Any exception, such as an index no longer in range, is caught
        // and printed, leaving the rest of the list unchanged.
        GsonRequest<BaseJson> gsonRequest = new GsonRequest<BaseJson>
                ("https://app.campus-service.example/zhyun_app/app/deletePost.html", 1, BaseJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("postId", noticeId);
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 7, gsonRequest, new HttpListener<BaseJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<BaseJson> response) {
                if (200 == response.get().getResult()) {
                    try {
                        findFriendsListAdapter.removeNotice(position);
                        posts.remove(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<BaseJson> response) {

            }
        }, false, false);
    }
    
    private void confirmDeleteNotice(final PersonMsgJson.DataEntity.PostsEntity notice, final int position) {
        // Only the positive button sends the delete request; the negative button just lets the
        // dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(ct);
        builder.setMessage("删除该条说说吗？");
        builder.setPositiveButton("删除", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNotice(notice.getId(), position);
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * One endpoint handles both liking and unliking, and the server's data.isPraise decides which
     * happened. With a reply of 1 the count goes up by one and the icon is selected; for example,
     * a count of 4 becomes 5. Any other value lowers the count by one and deselects the icon.
     */
    private void canclePraise(String praiseId, final int position, final ImageView v) {
        GsonRequest<IsPraiseJson> gsonRequest = new GsonRequest<IsPraiseJson>
                ("https://app.campus-service.example/zhyun_app/app/updatePraise.html", 1, IsPraiseJson.class);
        gsonRequest.add("postId", praiseId);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 6, gsonRequest, new HttpListener<IsPraiseJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<IsPraiseJson> response) {
                IsPraiseJson isPraiseJson = response.get();
                if (isPraiseJson != null) {
                    if (isPraiseJson.data.isPraise == 1) {//点赞
                        posts.get(position).setPraiseNum(posts.get(position).getPraiseNum() + 1);
                        v.setSelected(true);
                    } else {
                        posts.get(position).setPraiseNum(posts.get(position).getPraiseNum() - 1);
                        v.setSelected(false);
                    }
                    ((TextView) ((LinearLayout) v.getParent()).getChildAt(0)).setText(posts.get(position).getPraiseNum() + "");
                    findFriendsListAdapter.upDateRes(posts, false);
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<IsPraiseJson> response) {

            }
        }, false, false);
    }

    private void initOnClick() {
        // Routes the adapter's praise taps to SetPisition.
        findFriendsListAdapter.setCallBack(this);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1.
        currentPage = 1;
        initData(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the next page, and initData replaces the rows with the first three
        // posts of that page.
        currentPage++;
        initData(currentPage);
    }

    @Override
    public void SetPisition(int position, ImageView v) {
        if (((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).getIsPraise() == 0) {
            ((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).setIsPraise(1);
            canclePraise(posts.get(position).getId(), position, v);
        } else {
            ((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).setIsPraise(0);
            canclePraise(posts.get(position).getId(), position, v);
        }
    }
    
    /**
     * Posts publishComment with the post id and the current text. On result 200 it builds a new
     * local comment from the first comment in the reply, adds it to the post at position, and
     * redraws. A null reply or any other result shows a toast, and onFailed does nothing.
     */
    private void sendComment(final int position, String postId) {
        GsonRequest<CommentJson> gsonRequest = new GsonRequest<CommentJson>
                ("https://app.campus-service.example/zhyun_app/app/publishComment.html", 1, CommentJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("postId", postId);
        gsonRequest.add("content", notice_comment_et.getText().toString());
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 2, gsonRequest, new HttpListener<CommentJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<CommentJson> response) {
                CommentJson commentJson = response.get();
                if (commentJson != null && commentJson.getResult() == 200) {
                    // The reply must contain at least one comment. Fields that come back empty
                    // stay unset on the local copy.
                    PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = new PersonMsgJson.DataEntity.PostsEntity.CommentsEntity();
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserId())) {
                        comment.setCommentedUserId(commentJson.getData().getComments().get(0).getCommentedUserId());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserName())) {
                        comment.setCommentedUserName(commentJson.getData().getComments().get(0).getCommentedUserName());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getContent())) {
                        comment.setContent(commentJson.getData().getComments().get(0).getContent());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getId())) {
                        comment.setId(commentJson.getData().getComments().get(0).getId());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getPostId())) {
                        comment.setPostId(commentJson.getData().getComments().get(0).getPostId());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserId())) {
                        comment.setUserId(commentJson.getData().getComments().get(0).getUserId());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserName())) {
                        comment.setUserName(commentJson.getData().getComments().get(0).getUserName());
                    }
                    findFriendsListAdapter.addComment(position, comment);
                    findFriendsListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ct, "抱歉，评论失败了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<CommentJson> response) {
                
            }
        }, false, false);
    }
    
    /**
     * 回复别人的评论
     *
     * @param position      帖子在list的位置，用于为此帖子添加评论
     * @param postId        帖子Id
     * @param commentedUserId 被评论者的id
     */
    private void sendFComment(final int position, String postId, String commentedUserId) {
        // Works like sendComment but also sends commentedUserId, so the new comment is tied to the
        // user being answered; the local update is the same.
        GsonRequest<CommentJson> gsonRequest = new GsonRequest<CommentJson>
                ("https://app.campus-service.example/zhyun_app/app/publishComment.html", 1, CommentJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("postId", postId);
        gsonRequest.add("commentedUserId", commentedUserId);
        gsonRequest.add("content", notice_comment_et.getText().toString());
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 2, gsonRequest, new HttpListener<CommentJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<CommentJson> response) {
                CommentJson commentJson = response.get();
                if (commentJson != null && commentJson.getResult() == 200) {
                    PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = new PersonMsgJson.DataEntity.PostsEntity.CommentsEntity();
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserId())) {
                        comment.setCommentedUserId(commentJson.getData().getComments().get(0).getCommentedUserId());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserName())) {
                        comment.setCommentedUserName(commentJson.getData().getComments().get(0).getCommentedUserName());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getContent())) {
                        comment.setContent(commentJson.getData().getComments().get(0).getContent());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getId())) {
                        comment.setId(commentJson.getData().getComments().get(0).getId());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getPostId())) {
                        comment.setPostId(commentJson.getData().getComments().get(0).getPostId());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserId())) {
                        comment.setUserId(commentJson.getData().getComments().get(0).getUserId());
                    }
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserName())) {
                        comment.setUserName(commentJson.getData().getComments().get(0).getUserName());
                    }
                    findFriendsListAdapter.addComment(position, comment);
                    findFriendsListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ct, "抱歉，评论失败了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<CommentJson> response) {
                
            }
        }, false, false);
    }
    
    /**
     * Opens a popup with delete and cancel buttons. Delete starts cancleComment and closes the
     * popup, while cancel only closes it. The popup is anchored at the bottom centre of the
     * activity's R.id.myll view, so the host layout must contain that id.
     */
    private void showDeletePop(final String comment_id, final int pos, final int childPos) {
        deletePop = new DeletePop(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.delete:
                        cancleComment(comment_id, pos, childPos);
                        deletePop.dismiss();
                        break;
                    case R.id.cancle:
                        deletePop.dismiss();
                        break;
                }
            }
        });
        deletePop.showAtLocation((View) getActivity().findViewById(R.id.myll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onDestroy() {
        // Cancels the requests that carry this fragment as their cancel sign before the fragment
        // is torn down.
        CallServer.getRequestInstance().cancelBySign(this);
        super.onDestroy();
    }
}
