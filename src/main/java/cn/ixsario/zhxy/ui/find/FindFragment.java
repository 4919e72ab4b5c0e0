package cn.ixsario.zhxy.ui.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.FindFriendsListAdapter;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.bean.Bimp;
import cn.ixsario.zhxy.bean.CommentJson;
import cn.ixsario.zhxy.bean.IsPraiseJson;
import cn.ixsario.zhxy.bean.MyUserFriendInfoJson;
import cn.ixsario.zhxy.bean.NewMsgJson;
import cn.ixsario.zhxy.bean.PersonMsgJson;
import cn.ixsario.zhxy.popupWindow.DeletePop;
import cn.ixsario.zhxy.popupWindow.PopupWindows;
import cn.ixsario.zhxy.ui.find.activity.NewMsgActivity;
import cn.ixsario.zhxy.utils.CompressedImageUtil;
import cn.ixsario.zhxy.utils.DeviceUtils;
import cn.ixsario.zhxy.utils.HeadImageUtils;
import cn.ixsario.zhxy.utils.NetWorkUtil;
import cn.ixsario.zhxy.utils.SDcardUtil;
import cn.ixsario.zhxy.view.HmProgressDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 *朋友圈的fragment
 */
public class FindFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, FindFriendsListAdapter.OnSelectCallBack {

    public static final String TAG = FindFragment.class.getSimpleName();

    private PullToRefreshListView mPullListView;//刷新带头文件的listview

    private ListView mListView;
    private View Headview;
    private ImageView BackgroudIV;//背景图
    private ImageView UserIcon;//贴标图
    private TextView personName;//个人名字
    public RelativeLayout new_notice_info;
    public ImageView new_notice_icon;
    public TextView new_notice_num;

    private PersonMsgJson noticeList;//从网络得到的朋友圈数据
    private List<PersonMsgJson.DataEntity.PostsEntity> posts;//存放朋友圈具体的数据

    private FindFriendsListAdapter findFriendsListAdapter;//listview的适配器

    private int currentPage = 1;//记录当前翻页页数
    /**
     * Set true just before the first poll is sent and never cleared in the code shown. The poll
     * callback checks it before scheduling the next one.
     */
    private boolean isRunning = false;
    private Activity ct;

    private RelativeLayout comment_ll;//评论框布局
    private View comment_line;//评论框下边的分割线
    private RelativeLayout myll;
    private Button send_comment_tv;//发评论按钮
    private EditText notice_comment_et;//评论框

    private static final int TAKE_PICTURE = 0;
    public static final int CUT_PICTURE = 1;
    public static final int SHOW_PICTURE = 2;
    private String path = "";

    private View view;
    private Uri imageUri;
    private DeletePop deletePop;

    /**
     * Static, so it is shared by every instance of this fragment. onCreateView sets it and
     * onResume clears it after one load, so only the first resume after the view is built fetches
     * page 1.
     */
    public static boolean needUpDate;//用于控制onresume方法不重复刷新

    /**
     * Every message, whatever its what, sends a new unread-count request. That request posts the
     * next message from its success callback, so a failed request ends the 60-second poll.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            getfindNumByUser();
        }
    };

    /**
     * All three callbacks apply the same rule: grey send button when the text is empty, blue
     * otherwise. beforeTextChanged sees the old text, so the later two callbacks give the final
     * colour.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (s.toString().equals("") || s.toString().length() == 0) {
                send_comment_tv.setBackgroundResource(R.drawable.but_descuss_grey);
            } else {
                send_comment_tv.setBackgroundResource(R.drawable.but_discuss_blue);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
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
     * True while the comment box is shown. Any scroll-state change then hides the box and the
     * keyboard and resets this flag.
     */
    private boolean isShowCommentTv = false;

    //评论列表点击事件，会弹出评论输入框
    private View.OnClickListener commentItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is either "post" or "post-comment", e.g. "3-1" means comment 1 of post 3. A
            // single part means a new comment on the post rather than a reply.
            String posStr = (String) v.getTag();
            String[] pos = posStr.split("-");
            int noticePosi = Integer.parseInt(pos[0]);
            if (pos.length == 2) {
                int childPos = Integer.parseInt(pos[1]);
                PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = findFriendsListAdapter.getList().get(noticePosi).getComments().get(childPos);
                // Both branches do the same thing. Tapping your own comment offers to delete it,
                // and tapping anyone else's opens a reply to that comment.
                if (comment.getCommentedUserName() == null) {
                    if (SPManager.getString("userId", "").equals(comment.getUserId())) {
                        showDeletePop(comment.getId(), noticePosi, childPos);
                    } else {
                        showSend(posStr);
                    }
                } else {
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

    //朋友圈列表项各个控件监听事件
    private View.OnClickListener noticeOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds the post's list position as an Integer. That position indexes the
            // adapter's list, not the ListView, so the header view does not shift it.
            int position = (int) v.getTag();
            PersonMsgJson.DataEntity.PostsEntity notice = findFriendsListAdapter.getList().get(position);

            switch (v.getId()) {
                case R.id.delete_notice:
                    confirmDeleteNotice(notice, position);
                    break;
                case R.id.info_ll:
                    showSend(position + "");
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_friends, null);
        mPullListView = (PullToRefreshListView) findView(view, R.id.friendster_list_content);//找到主页面，并初始化
        comment_ll = (RelativeLayout) findView(view, R.id.comment_ll);//未显示的输入框的所在布局
        myll = (RelativeLayout) findView(view, R.id.myll);//获取当前页面
        comment_line = findView(view, R.id.comment_line);//输入框上面的黑线，输入框出现时一起出现
        send_comment_tv = (Button) findView(view, R.id.send_comment_tv);//发送评论按钮
        notice_comment_et = (EditText) findView(view, R.id.notice_comment_et);//输入框
        ct = getActivity();
        mListView = mPullListView.getRefreshableView();//得到可刷新的listview
        Headview = View.inflate(getActivity(), R.layout.item_find_friends_content, null);//得到背景图等的headview
        // Add the header before setAdapter in initView. The adapter receives only posts, so
        // adapter positions stay free of the header.
        mListView.addHeaderView(Headview);//把headview加入listview

        // These views are looked up in the fragment layout, not in Headview. They must exist in
        // activity_find_friends or these fields are null.
        BackgroudIV = (ImageView) view.findViewById(R.id.tag_iv_1);//背景图
        UserIcon = (ImageView) view.findViewById(R.id.cover_user_photo_1);//贴标图
        personName = (TextView) view.findViewById(R.id.user_name_tv_1);//个人名字
        new_notice_info = (RelativeLayout) view.findViewById(R.id.new_notice_info);//新消息布局文件
        new_notice_icon = (ImageView) view.findViewById(R.id.new_notice_icon);//新消息头像
        new_notice_num = (TextView) view.findViewById(R.id.new_notice_num);//新消息数量
        // The profile header, the list setup and the click listeners are wired before the first
        // poll starts. The list itself is loaded in onResume, not here.
        getMyPersonInfo();//获取外侧布局的数据，即背景图等
        initView();//初始化主页面
        initOnClick();//初始化监听事件
        isRunning = true;
        // Starts the unread-count loop. Each success schedules the next request in 60 seconds, and
        // onDestroy removes any pending message.
        getfindNumByUser();//获取是否有新信息的数据
        notice_comment_et.addTextChangedListener(textWatcher);
        needUpDate = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //检查是否有新信息方法
    private void getfindNumByUser() {
        GsonRequest<NewMsgJson> gsonRequest = new GsonRequest<NewMsgJson>("https://api.campus.example/zhyun_app/app/messageNumShow.html", 1, NewMsgJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 0, gsonRequest, new HttpListener<NewMsgJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<NewMsgJson> response) {
                NewMsgJson msg = response.get();
                if (msg != null) {
                    // The notice bar shows only when the count is above zero, e.g. 3 gives
                    // "3条新信息". A count of zero or less hides it.
                    if (msg.getData().getNumber() > 0) {
                        new_notice_info.setVisibility(View.VISIBLE);//显示新消息布局

                        if (!TextUtils.isEmpty(msg.getData().getHead())) {
                            ImgLoadUtil.load(ct, msg.getData().getHead(), new_notice_icon);//显示消息头像
                        }
                        //显示新消息数量
                        new_notice_num.setText(msg.getData().getNumber() + "条新信息");
                    } else {
                        new_notice_info.setVisibility(View.GONE);
                    }
                }
                // The next poll is scheduled even when msg is null, but only after a success. A
                // failure stops polling until the view is created again.
                if (isRunning) {
                    handler.sendEmptyMessageDelayed(0, 60000);//60秒后重复请求
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<NewMsgJson> response) {

            }
        }, false, false);
    }

    //listview和刷新部分初始化
    private void initView() {
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);//模式
        mPullListView.setOnRefreshListener(this);//刷新和加载响应
        mPullListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");//以下是刷新和加在时文字的设置
        mPullListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        mPullListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        // The adapter is built around this empty list. initData later replaces the field, so posts
        // and the adapter's list may no longer be the same object.
        noticeList = new PersonMsgJson();
        posts = new ArrayList<>();
        // "50120" is passed to the adapter as it stands.
        findFriendsListAdapter = new FindFriendsListAdapter(getActivity(), posts, noticeOnClickListener, "50120");
        //ListItem里控件点击事件
        findFriendsListAdapter.setCommentItemOnClick(commentItemOnClick);
        mListView.setAdapter(findFriendsListAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //如果评论框出现了，则收起输入法面板和输入框
                if (isShowCommentTv) {
                    DeviceUtils.hideInputFrom(getActivity());
                    comment_ll.setVisibility(View.GONE);
                    comment_line.setVisibility(View.GONE);
                    isShowCommentTv = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    //获取自己的基本信息
    private void getMyPersonInfo() {
        GsonRequest<MyUserFriendInfoJson> gsonRequest = new GsonRequest<MyUserFriendInfoJson>("https://api.campus.example/zhyun_app/app/getUserData.html", 1, MyUserFriendInfoJson.class);
        gsonRequest.add("userId", SPManager.getString("userId", ""));
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 1, gsonRequest, new HttpListener<MyUserFriendInfoJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<MyUserFriendInfoJson> response) {
                MyUserFriendInfoJson myUserFriendInfoJson = response.get();
                // A result of 200 counts as success. Any other result, or a null body, shows a
                // server-error toast.
                if (myUserFriendInfoJson != null && myUserFriendInfoJson.result == 200) {
                    Log.e("cover", myUserFriendInfoJson.data.cover);
                    if (!TextUtils.isEmpty(myUserFriendInfoJson.data.cover)) {
                        // The cover is stored as a path that gets this host prefix. The head image
                        // URL is used as it comes.
                        ImgLoadUtil.load(ct, "http://oss.campus.example/" + myUserFriendInfoJson.data.cover, BackgroudIV);
                    } else {
                        BackgroudIV.setImageResource(R.drawable.pengyouquan);
                    }
                    if (!TextUtils.isEmpty(myUserFriendInfoJson.data.head)) {
                        ImgLoadUtil.load(ct, myUserFriendInfoJson.data.head, UserIcon);
                    } else {
                        UserIcon.setImageResource(R.drawable.icon);
                    }

                    if (!TextUtils.isEmpty(myUserFriendInfoJson.data.name)) {
                        personName.setText(myUserFriendInfoJson.data.name);
                    }
                } else {
                    Toast.makeText(ct, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<MyUserFriendInfoJson> response) {

            }
        }, false, false);
    }

    //获取朋友圈基本信息
    private void initData(int page) {
        GsonRequest<PersonMsgJson> gsonRequest = new GsonRequest<PersonMsgJson>("https://api.campus.example/zhyun_app/app/getPostList.html", 1, PersonMsgJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("postId", "");
        gsonRequest.add("page", page + "");
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 3, gsonRequest, new HttpListener<PersonMsgJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<PersonMsgJson> response) {
                noticeList = response.get();
                if (noticeList != null) {
                    // Clears the old list before the field is repointed at the new page. The
                    // adapter gets the new page through upDateRes.
                    posts.clear();
                    posts = noticeList.getData().getPosts();
                    findFriendsListAdapter.upDateRes(noticeList.getData().getPosts());
                    // Every outcome ends the refresh indicator; without this the pull header would
                    // keep spinning.
                    mPullListView.onRefreshComplete();
                } else {
                    mPullListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<PersonMsgJson> response) {
                mPullListView.onRefreshComplete();
            }
        }, false, false);
    }

    //上拉加载更多方法
    private void initdown(int page) {
        GsonRequest<PersonMsgJson> gsonRequest = new GsonRequest<PersonMsgJson>("https://api.campus.example/zhyun_app/app/getPostList.html", 1, PersonMsgJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("postId", "");
        gsonRequest.add("page", page + "");
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 7, gsonRequest, new HttpListener<PersonMsgJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<PersonMsgJson> response) {
                noticeList = response.get();
                if (noticeList != null) {
                    // An empty page adds nothing, and the refresh still ends on the next line.
                    if (noticeList.getData().getPosts().size() != 0) {
                        posts.addAll(noticeList.getData().getPosts());
                        findFriendsListAdapter.addRes(noticeList.getData().getPosts());
                        mPullListView.onRefreshComplete();
                    }
                    mPullListView.onRefreshComplete();
                } else {
                    mPullListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<PersonMsgJson> response) {
                mPullListView.onRefreshComplete();
            }
        }, false, false);
    }

    //删除评论方法
    public void cancleComment(String comment_id, int pos, int childPos) {
        GsonRequest<BaseJson> gsonRequest = new GsonRequest<BaseJson>("https://api.campus.example/zhyun_app/app/deleteComment.html", 1, BaseJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("commentId", comment_id);
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 7, gsonRequest, new HttpListener<BaseJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<BaseJson> response) {
                BaseJson baseJson = response.get();

                if (200 == baseJson.getResult()) {
                    List<PersonMsgJson.DataEntity.PostsEntity> notices = findFriendsListAdapter.getList();
                    notices.get(pos).getComments().remove(childPos);
                    findFriendsListAdapter.setList(notices);
                    findFriendsListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<BaseJson> response) {

            }
        }, false, false);
    }

    //显示评论框方法
    private void showSend(String noticePos) {
        // Same "post" or "post-comment" format as the comment tags. A childPos of -1 means a plain
        // comment, otherwise a reply to that comment's author.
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
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard when it is hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        comment_ll.setVisibility(View.VISIBLE);
        comment_line.setVisibility(View.VISIBLE);
        notice_comment_et.requestFocus();
        notice_comment_et.setText("");
        // The position string is kept on the send button, and onClick reads it back to choose
        // between a comment and a reply.
        send_comment_tv.setTag(noticePos);
        isShowCommentTv = true;
    }

    //删除listItem方法
    private void confirmDeleteNotice(final PersonMsgJson.DataEntity.PostsEntity notice, final int position) {
        AlertDialog.Builder dg = new AlertDialog.Builder(ct);
        dg.setMessage("删除该条说说吗？");
        dg.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteNotice(notice.getId(), position);
            }
        });
        dg.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dg.show();
    }

    //删除朋友圈信息方法
    private void deleteNotice(String notice_id, final int position) {
        GsonRequest<BaseJson> gsonRequest = new GsonRequest<BaseJson>("https://api.campus.example/zhyun_app/app/deletePost.html", 1, BaseJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("postId", notice_id);
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 7, gsonRequest, new HttpListener<BaseJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<BaseJson> response) {
                BaseJson baseJson = response.get();

                if (200 == baseJson.getResult()) {
                    try {
                        findFriendsListAdapter.removeNotice(position);//把其从列表移除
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

    //点赞或取消点赞请求
    private void canclePraise(final String praiseId, final int position, final ImageView v) {
        GsonRequest<IsPraiseJson> gsonRequest = new GsonRequest<IsPraiseJson>("https://api.campus.example/zhyun_app/app/updatePraise.html", 1, IsPraiseJson.class);
        gsonRequest.add("postId", praiseId);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 6, gsonRequest, new HttpListener<IsPraiseJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<IsPraiseJson> response) {
                IsPraiseJson isPraiseJson = response.get();

                if (isPraiseJson != null) {
                    // The count is changed in the posts field, which may not be the same list
                    // object the adapter holds after initData.
                    if (isPraiseJson.data.isPraise == 1) {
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
        findFriendsListAdapter.setCallBack(this);
        send_comment_tv.setOnClickListener(this);
        BackgroudIV.setOnClickListener(this);
        new_notice_info.setOnClickListener(this);//新朋友消息
    }

    /**
     * Handles the send button, the cover image and the new-message bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_comment_tv:
                // Only an exactly empty string is rejected, so whitespace-only text is sent.
                if ("".equals(notice_comment_et.getText().toString())) {
                    Toast.makeText(ct, "请输入评论", Toast.LENGTH_SHORT).show();
                } else {
                    String[] pos = ((String) v.getTag()).split("-");
                    int noticePos = Integer.parseInt(pos[0]);
                    int childPos = -1;
                    if (pos.length == 2) {
                        childPos = Integer.parseInt(pos[1]);
                    }
                    PersonMsgJson.DataEntity.PostsEntity notice = findFriendsListAdapter.getList().get(noticePos);
                    // The box is hidden before the request, and the text is read later in
                    // sendComment or sendFComment. The text is cleared only when the box is shown
                    // again, so it is still there when read.
                    DeviceUtils.hideInputFrom(getActivity());
                    comment_ll.setVisibility(View.GONE);
                    comment_line.setVisibility(View.GONE);
                    //评论
                    if (childPos == -1) {
                        // The commentedUserId argument is passed but never added to the request. A
                        // reply is sent only through sendFComment.
                        sendComment(noticePos, notice.getId(), SPManager.getString("userId", ""));
                    } else {//回复
                        PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = notice.getComments().get(childPos);
                        // A reply targets the author of the chosen comment, sent as
                        // commentedUserId.
                        sendFComment(noticePos, notice.getId(), comment.getUserId());
                    }
                }
                break;

            case R.id.tag_iv_1:
                // The cover picker opens only when Bimp.drr is empty.
                if (Bimp.drr.size() == 0) {
                    initPopupWindows(v);//显示选择打开图片方式页面
                }
                break;

            case R.id.new_notice_info://进入新朋友消息页面
                Intent it = new Intent(getActivity(), NewMsgActivity.class);
                startActivity(it);
                break;
        }
    }

    //显示选择打开图片方式页面
    private void initPopupWindows(View v) {
        final PopupWindows popupWin = new PopupWindows(ct, v);
        view = popupWin.getContentView();
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        RelativeLayout rl_pop = (RelativeLayout) view.findViewById(R.id.rl_popup);
        rl_pop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWin.dismiss();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWin.dismiss();
                HeadImageUtils.openCameraImage(FindFragment.this, getActivity());
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWin.dismiss();
                // Recreates an empty output file before the gallery is opened. onActivityResult
                // reads the picked image from data.getData() instead.
                File outputImage = new File(Environment.getExternalStorageDirectory(),
                        "output_images.jpg");
                try {
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    outputImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(outputImage);
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
                intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentFromGallery, CUT_PICTURE);

            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWin.dismiss();
            }
        });
    }

    //处理相册选图和拍照返回的结果，压缩后上传为背景图
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CUT_PICTURE:
                if (data != null) {
                    imageUri = data.getData();
                    try {
                        String filePath = SDcardUtil.getRealFilePath(getActivity(),
                                imageUri);
                        String Sp = new File(ct.getCacheDir(), "cover.jpg").getPath();
                        String imagepath = CompressedImageUtil.compressImage(ct,
                                filePath, Sp, 80);
                        getNetData(imagepath);
                        Bitmap bitmap = Bimp.getSmallBitmap(filePath);
                        if (bitmap != null) {
                            BackgroudIV.setImageBitmap(bitmap);
                        }
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), "上传失败",
                                Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            case 5001://拍照返回
                if (HeadImageUtils.imageUriFromCamera != null) {
                    String filePath = SDcardUtil.getRealFilePath(getActivity(),
                            HeadImageUtils.imageUriFromCamera);
                    String Sp = filePath;
                    try {
                        String imagepath = CompressedImageUtil.compressImage(ct,
                                filePath, Sp, 50);
                        getNetData(imagepath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Bitmap bitmap = Bimp.getSmallBitmap(filePath);
                        if (bitmap != null) {
                            BackgroudIV.setImageBitmap(bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //上传要替换的背景图到服务器
    private void getNetData(String filePath) {
        // filePath is null when compression failed, and that would throw here.
        Log.e("filePath", filePath);
        GsonRequest<BaseJson> gsonRequest = new GsonRequest<BaseJson>("https://api.campus.example/zhyun_app/app/uploadCover.html", 1, BaseJson.class);
        gsonRequest.add("attach", new File(filePath));
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 4, gsonRequest, new HttpListener<BaseJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<BaseJson> response) {
                BaseJson code = response.get();
                if (code == null) {
                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                } else if (code.result == 200) {
                    Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), code.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<BaseJson> response) {
                Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
            }
        }, true, true, new HmProgressDialog(ct));
    }

    //评论
    private void sendComment(final int position, String postId, String commentedUserId) {
        GsonRequest<CommentJson> gsonRequest = new GsonRequest<CommentJson>("https://api.campus.example/zhyun_app/app/publishComment.html", 1, CommentJson.class);
        gsonRequest.add("token", SPManager.getString("token", ""));
        gsonRequest.add("postId", postId);
        gsonRequest.add("content", notice_comment_et.getText().toString());
        gsonRequest.setCancelSign(this);
        CallServer.getRequestInstance().add(ct, 2, gsonRequest, new HttpListener<CommentJson>() {
            @Override
            public void onSucceed(int what, ObjectResponse<CommentJson> response) {
                CommentJson commentJson = response.get();

                if (commentJson != null && commentJson.getResult() == 200) {

                    PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = new PersonMsgJson.DataEntity.PostsEntity.CommentsEntity();
                    // Only non-empty fields from the first returned comment are copied, and the
                    // rest keep their defaults. If the response has no comments, get(0) throws.
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserId()))
                        comment.setCommentedUserId(commentJson.getData().getComments().get(0).getCommentedUserId());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserName()))
                        comment.setCommentedUserName(commentJson.getData().getComments().get(0).getCommentedUserName());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getContent()))
                        comment.setContent(commentJson.getData().getComments().get(0).getContent());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getId()))
                        comment.setId(commentJson.getData().getComments().get(0).getId());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getPostId()))
                        comment.setPostId(commentJson.getData().getComments().get(0).getPostId());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserId()))
                        comment.setUserId(commentJson.getData().getComments().get(0).getUserId());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserName()))
                        comment.setUserName(commentJson.getData().getComments().get(0).getUserName());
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

    //回复
    private void sendFComment(final int position, String postId, String commentedUserId) {
        GsonRequest<CommentJson> gsonRequest = new GsonRequest<CommentJson>("https://api.campus.example/zhyun_app/app/publishComment.html", 1, CommentJson.class);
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
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserId()))
                        comment.setCommentedUserId(commentJson.getData().getComments().get(0).getCommentedUserId());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserName()))
                        comment.setCommentedUserName(commentJson.getData().getComments().get(0).getCommentedUserName());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getContent()))
                        comment.setContent(commentJson.getData().getComments().get(0).getContent());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getId()))
                        comment.setId(commentJson.getData().getComments().get(0).getId());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getPostId()))
                        comment.setPostId(commentJson.getData().getComments().get(0).getPostId());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserId()))
                        comment.setUserId(commentJson.getData().getComments().get(0).getUserId());
                    if (!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserName()))
                        comment.setUserName(commentJson.getData().getComments().get(0).getUserName());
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
     * Shows the delete menu anchored to the activity's myll view. Delete sends the request and
     * closes the menu, and cancel only closes it.
     */
    private void showDeletePop(final String comment_id, final int pos, final int childPos) {
        this.deletePop = new DeletePop(getActivity(), new View.OnClickListener() {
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
    public void onResume() {

        // Loads page 1 only when needUpDate is set, then clears the flag. Without network the flag
        // is still cleared, so the list will not reload on later resumes until the view is
        // recreated.
        if (needUpDate) {
            if (NetWorkUtil.isNetWork(ct)) {
                initData(1);
            } else {
                Toast.makeText(getActivity(), "网络连接不可用，请检查网络", Toast.LENGTH_SHORT).show();
            }
            needUpDate = false;
        }
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts paging over from page 1.
        currentPage = 1;
        initData(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request and never rolled back. A failed load-more will
        // skip that page.
        currentPage++;
        initdown(currentPage);
    }

    //点赞与取消点赞
    @Override
    public void SetPisition(int position, ImageView v) {
        if (((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).getIsPraise() == 0) {
            ((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).setIsPraise(1);//先把点赞加上
            canclePraise(posts.get(position).getId(), position, v);
        } else {
            ((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).setIsPraise(0);
            canclePraise(posts.get(position).getId(), position, v);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this fragment and the pending poll message, so the
        // callbacks do not run after the fragment is destroyed.
        CallServer.getRequestInstance().cancelBySign(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
