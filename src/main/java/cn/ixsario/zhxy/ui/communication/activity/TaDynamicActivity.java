/*
 * Shows one user's posts in a pull-to-refresh list, with a header holding that user's cover,
 * avatar and name, and lets the viewer comment, reply, delete their own comments and posts, and
 * toggle likes. The profile is read from the "userId" intent extra. onCreate builds the views,
 * fetches the profile and creates the adapter, and each onResume loads page 1. Pulling down
 * reloads page 1, and pulling up appends the next page. showSend opens the comment box and tags
 * the send button with a position string, "post" or "post-comment", which onClick later parses to
 * choose between a comment and a reply. Each server call posts a map through HttpClientUtil and,
 * on a result of 200, edits the adapter's list in place.
 */
package cn.ixsario.zhxy.ui.communication.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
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

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.FindFriendsListAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.CommentJson;
import cn.ixsario.zhxy.bean.IsPraiseJson;
import cn.ixsario.zhxy.bean.MyUserFriendInfoJson;
import cn.ixsario.zhxy.bean.PersonMsgJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.popupWindow.DeletePop;
import cn.ixsario.zhxy.ui.find.FindFragment;
import cn.ixsario.zhxy.utils.DeviceUtils;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.utils.NetWorkUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * he she 的说说
 */
public class TaDynamicActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,FindFriendsListAdapter.OnSelectCallBack {
	public static final String TAG = FindFragment.class.getSimpleName();
	private PullToRefreshListView mPullListView;
	private FindFriendsListAdapter findFriendsListAdapter;
	private ListView mListView;
	private ImageView BackgroudIV, UserIcon;
	private TextView personName;
	private View Headview;
	/**
	 * Id of the user whose posts and profile are shown. It is read from the intent in initView,
	 * before getMyPersonInfo and onResume send it.
	 */
	private String userId;

	/**
	 * Holds the last parsed post-list response; initData and initdown overwrite it on each reply.
	 */
	private PersonMsgJson noticeList;
	/**
	 * The activity's own post list. It starts as the list handed to the adapter's constructor, and
	 * initData points it at each new first page. SetPisition and canclePraise index into it by
	 * adapter position, so its order has to match the adapter's.
	 */
	private List<PersonMsgJson.DataEntity.PostsEntity> Posts;
	private DeletePop deletePop;
	private View comment_line;
	private RelativeLayout comment_ll;
	private EditText notice_comment_et;
	private Button send_comment_tv;
	private LinearLayout ll_dynamic;
	private RelativeLayout myll;
	private RelativeLayout re_dynamic_title;

	@Override
	public void onClick(View v) {
		// Only the back row and the send button have cases here. Other views registered with this
		// listener, such as the cover image, match no case and do nothing.
		switch (v.getId()) {
			case R.id.ll_dynamic:
				onBackPressed();
				break;
			case R.id.send_comment_tv:
				// An empty box only shows a toast and leaves the box open.
				if (notice_comment_et.getText().toString() == null
						|| "".equals(notice_comment_et.getText().toString())) {
					Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
					return;
				}
				// showSend set this tag. "3" means a comment on post 3, and "3-1" means a reply to
				// comment 1 of post 3. Without a second part, childPos stays -1.
				String[] pos =  ((String)v.getTag()).split("-");
				int noticePos =  Integer.parseInt(pos[0]);
				int childPos = -1;
				if(pos.length== 2){
					childPos  = Integer.parseInt(pos[1]);
				}
				PersonMsgJson.DataEntity.PostsEntity notice = findFriendsListAdapter.getList().get(noticePos);
				// The box is hidden before the request but not cleared, so sendComment and
				// sendFComment still read the typed text from it.
				DeviceUtils.hideInputFrom(TaDynamicActivity.this);
				comment_ll.setVisibility(View.GONE);
				comment_line.setVisibility(View.GONE);
				// For a top-level comment the current user's id is passed, but sendComment does
				// not put it in the request. For a reply, the tapped comment's author becomes
				// commentedUserId.
				if(childPos == -1){
					sendComment(noticePos,notice.getId(), SPManager
							.getString("userId", ""));
				}else{
					sendFComment(noticePos,notice.getId(),notice.getComments().get(childPos).getUserId());
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friends);
		initView();
	}

	public void initView() {
		re_dynamic_title = findView(R.id.re_dynamic_title);
		ll_dynamic = findView(R.id.ll_dynamic);
		mPullListView = findView(R.id.friendster_list_content);
		comment_ll = findView(R.id.comment_ll);
		myll = findView(R.id.myll);
		comment_line = findView(R.id.comment_line);
		send_comment_tv = findView(R.id.send_comment_tv);
		notice_comment_et = findView(R.id.notice_comment_et);
		re_dynamic_title.setVisibility(View.VISIBLE);
		mListView = mPullListView.getRefreshableView();
		// The header is added here, before initView1 calls setAdapter, because older ListView
		// versions reject addHeaderView after an adapter is set.
		Headview = View.inflate(this, R.layout.find_friends_content, null);
		mListView.addHeaderView(Headview);
		BackgroudIV = (ImageView) Headview.findViewById(R.id.tag_iv_1);
		UserIcon = (ImageView) Headview
				.findViewById(R.id.cover_user_photo_1);
		personName = (TextView) Headview.findViewById(R.id.user_name_tv_1);
		userId = getIntent().getStringExtra("userId");
		getMyPersonInfo();
		// initView1 must run before initOnClick, since initOnClick registers callbacks on the
		// adapter that initView1 creates.
		initView1();
		initOnClick();
		notice_comment_et.addTextChangedListener(textWatcher);
	}

	private void initOnClick() {
		findFriendsListAdapter.setCallBack(this);
		send_comment_tv.setOnClickListener(this);
		BackgroudIV.setOnClickListener(this);
		ll_dynamic.setOnClickListener(this);
	}

	/**
	 * Posts userId and token. On a result of 200 it fills the header: the cover is a path appended
	 * to a fixed media base address, while the avatar value is loaded as given. A null reply is
	 * ignored, and any other result code shows a server-error toast.
	 */
	private void getMyPersonInfo() {
		HttpClientUtil util = new HttpClientUtil(
				new HttpClientUtil.OnGetResponseData() {
					@Override
					public void OnGetData(String result) {
						if (result != null) {
							MyUserFriendInfoJson myUserFriendInfoJson = GsonUtils
									.jsonToBean(result, MyUserFriendInfoJson.class);
							if (myUserFriendInfoJson.result == 200) {
								// Empty cover or avatar values fall back to bundled drawables, and
								// an empty name leaves the layout's text in place.
								if (!TextUtils.isEmpty(myUserFriendInfoJson.data.cover)) {
									ImgLoadUtil.load(TaDynamicActivity.this, "http://media-cdn.example/"
											+ myUserFriendInfoJson.data.cover,
											BackgroudIV);
								} else {
									BackgroudIV.setImageResource(R.drawable.pengyouquan);
								}
								if (!TextUtils
										.isEmpty(myUserFriendInfoJson.data.head)) {
									ImgLoadUtil.load(TaDynamicActivity.this, myUserFriendInfoJson.data.head,
											UserIcon);
								} else {
									UserIcon.setImageResource(R.drawable.icon);
								}
								if (!TextUtils.isEmpty(myUserFriendInfoJson.data.name)) {
									personName
											.setText(myUserFriendInfoJson.data.name);
								}
							} else {
								Toast.makeText(TaDynamicActivity.this,
										"服务器异常", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		// A failure to send the request is only printed, so the header keeps its layout defaults.
		try {
			String url = "https://app.campus-api.example/api/app/getUserData.html";
			HashMap<String, String> map = new HashMap<>();
			map.put("userId", userId);
			map.put("token", SPManager.getString("token", ""));
			util.postRequest(url, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView1() {
		// BOTH enables pulling at either end; a pull at the top calls onPullDownToRefresh and a
		// pull at the bottom calls onPullUpToRefresh.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullListView.setOnRefreshListener(this);
		// The (true, false) proxy sets the labels at the list's start; the (false, true) calls
		// below set the labels at its end.
		mPullListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		mPullListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		mPullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mPullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		mPullListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		mPullListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		mPullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mPullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		noticeList = new PersonMsgJson();
		Posts = new ArrayList<>();
		// The adapter gets the empty Posts list, the post click listener and a fixed string
		// argument; comment rows report clicks to commentItemOnClick.
		findFriendsListAdapter = new FindFriendsListAdapter(this, Posts,noticeOnClickListener,"50120");
		findFriendsListAdapter.setCommentItemOnClick(commentItemOnClick);
		mListView.setAdapter(findFriendsListAdapter);
		// Any scroll-state change while the comment box is open closes the box and the keyboard.
		// The flag stops this from repeating on every later scroll.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(isShowCommentTv){
					DeviceUtils.hideInputFrom(TaDynamicActivity.this);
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

	/**
	 * 根据输入内容切换发送按钮背景
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		// All three callbacks apply the same rule: grey for empty text and blue otherwise.
		// beforeTextChanged sees the text before the edit, so the colour that remains comes from
		// afterTextChanged and reflects the new text.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			if (s.toString().equals("") || s.toString().length() == 0) {
				send_comment_tv
						.setBackgroundResource(R.drawable.but_descuss_grey);
			} else {
				send_comment_tv
						.setBackgroundResource(R.drawable.but_discuss_blue);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (s.toString().equals("") || s.toString().length() == 0) {
				send_comment_tv
						.setBackgroundResource(R.drawable.but_descuss_grey);
			} else {
				send_comment_tv
						.setBackgroundResource(R.drawable.but_discuss_blue);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().equals("") || s.toString().length() == 0) {
				send_comment_tv
						.setBackgroundResource(R.drawable.but_descuss_grey);
			} else {
				send_comment_tv
						.setBackgroundResource(R.drawable.but_discuss_blue);
			}
		}
	};
	/**
	 * Handles clicks on a post's delete button and on its info area. The adapter is expected to
	 * tag those views with the post index as an Integer.
	 */
	private View.OnClickListener noticeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 处理delete notice.
			int position = (int) v.getTag();
			// The post is looked up in the adapter's list, not in Posts.
			PersonMsgJson.DataEntity.PostsEntity notice = findFriendsListAdapter.getList().get(position);

			switch (v.getId()) {
				case R.id.delete_notice:
					deleteNotice(notice.getId(),position);
					break;
				case R.id.info_ll:
					// position+"" gives a string such as "2" with no dash, so showSend treats it
					// as a comment on the post itself.
					showSend(position+"");
					break;
			}
		}
	};

	/**
	 * Set to true by showSend when the box opens, and reset by the scroll listener when it closes
	 * the box.
	 */
	private boolean isShowCommentTv= false;
	/**
	 * Comment rows carry a "post-comment" tag, and other tags without a dash open a comment on the
	 * post.
	 */
	private View.OnClickListener commentItemOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String posStr = (String) v.getTag();
			String[] pos = posStr.split("-");
			final int noticePosi = Integer.parseInt(pos[0]);
			// An owner check is possible only when the tag names a single comment.
			if(pos.length==2){
				final int childPos = Integer.parseInt(pos[1]);
				PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = findFriendsListAdapter.getList().get(noticePosi).getComments().get(childPos);
				// Ownership is judged by the comment's author, for a top-level comment and a reply
				// alike. When it matches, a delete popup is shown instead of the reply box.
				if(comment.getCommentedUserName() == null){
					// 评论删除与-回复
					if (SPManager.getString("userId", "").equals(comment.getUserId())) {
						showDeletePop(comment.getId(),noticePosi,childPos);
					}else{
						showSend(posStr);// 显示回复
					}
				}else{
					if (SPManager.getString("userId", "").equals(comment.getUserId())) {
						showDeletePop(comment.getId(),noticePosi,childPos);
					}else{
						showSend(posStr);// 显示回复
					}
				}
			}else{
				// No comment index, so the box opens as a plain comment on the post.
				showSend(posStr);// 显示回复
			}
		}
	};

	/**
	 * Sends the token and commentId. On a result of 200 it removes the comment at childPos from
	 * post pos in the adapter's list and redraws. The indices are the ones captured when the row
	 * was tapped, so they assume the list was not reloaded in between.
	 */
	public void cancleComment(String comment_id, final int pos,final int childPos) {
		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				// An empty reply, an unparsable reply or a non-200 code leaves the list unchanged,
				// with no message.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int result_code = jsonObject.getInt("result");
						if(result_code == 200){
							List<PersonMsgJson.DataEntity.PostsEntity> notices = findFriendsListAdapter.getList();
							notices.get(pos).getComments().remove(childPos);
							findFriendsListAdapter.setList(notices);
							findFriendsListAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		Map<String,String> datas = new HashMap<>();
		datas.put("token",SPManager.getString("token",""));
		datas.put("commentId",comment_id);
		try {
			httpClientUtil.postRequest("https://app.campus-api.example/api/app/deleteComment.html", datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示评论信息框
	 */
	private void showSend(String noticePos) {
		// Accepts "3" for a comment on post 3, or "3-1" for a reply to comment 1 of that post. In
		// the reply case, the hint names the comment's author.
		String[] pos =  noticePos.split("-");
		final int noticePosi = Integer.parseInt(pos[0]);
		int childPos = -1;
		if(pos.length==2){
			childPos = Integer.parseInt(pos[1]);
		}
		if(childPos == -1){
			notice_comment_et.setHint("评论");
		}else{
			PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = findFriendsListAdapter.getList().get(noticePosi).getComments().get(childPos);
			notice_comment_et.setHint("回复 " + comment.getUserName());
		}
		// toggleSoftInput flips the keyboard's state, which normally opens it here because the box
		// was closed.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		comment_ll.setVisibility(View.VISIBLE);
		comment_line.setVisibility(View.VISIBLE);
		notice_comment_et.requestFocus();
		// The text is cleared on each opening, so a draft from an earlier target never carries
		// over.
		notice_comment_et.setText("");
		// The position string is kept on the send button, and onClick parses it again to pick the
		// target.
		send_comment_tv.setTag(noticePos);
		isShowCommentTv = true;
	}


	/**
	 * Sends the token and postId. On a result of 200 it removes the post at the given position
	 * from the adapter and from Posts.
	 */
	private void deleteNotice(String notice_id, final int position) {

		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int result_code = jsonObject.getInt("result");
						if(result_code == 200){
							// Both removals share one try block, so an index error in either is
							// printed instead of crashing the callback.
							try {
								findFriendsListAdapter.removeNotice(position);
								Posts.remove(position);
							}catch (Exception e2){
								e2.printStackTrace();
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		Map<String,String> datas = new HashMap<>();
		datas.put("token",SPManager.getString("token",""));
		datas.put("postId",notice_id);
		try {
			httpClientUtil.postRequest("https://app.campus-api.example/api/app/deletePost.html", datas);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * praiseId receives the post id. The same request is sent whether the post is being liked or
	 * unliked, and the reply's isPraise decides the outcome. A value of 1 adds one to the count
	 * and selects the icon; any other value subtracts one and deselects it.
	 */
	private void canclePraise(final String praiseId, final int position, final ImageView v) {
		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (!TextUtils.isEmpty(result)) {
					IsPraiseJson isPraiseJson = GsonUtils.jsonToBean(result, IsPraiseJson.class);
					if(isPraiseJson.data.isPraise == 1){
						Posts.get(position).setPraiseNum(Posts.get(position).getPraiseNum()+1);
						v.setSelected(true);
					}else{
						Posts.get(position).setPraiseNum(Posts.get(position).getPraiseNum()-1);
						v.setSelected(false);
					}
					((TextView)((LinearLayout)v.getParent()).getChildAt(0)).setText(Posts.get(position).getPraiseNum()+"");
					// Posts is pushed back into the adapter with the updated count.
					findFriendsListAdapter.upDateRes(Posts,false);
				}
			}
		});
		try {
			Map<String,String> datas = new HashMap<>();
			datas.put("postId",praiseId);
			datas.put("token",SPManager.getString("token",""));
			httpClientUtil.postRequest("https://app.campus-api.example/api/app/updatePraise.html", datas);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 对发表的评论
	 */
	private void sendComment(final int position,String postId,String commentedUserId){
		// Sends the token, postId and the box's text. On a result of 200, the first entry of the
		// reply's comments is copied into a new entity, and fields that are empty in the reply
		// keep the entity's defaults. The new comment is then added to the post at position. Any
		// other result code, or a reply that fails to parse, shows a failure toast.
		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (!TextUtils.isEmpty(result)) {
					CommentJson commentJson = GsonUtils.jsonToBean(result, CommentJson.class);
					if (commentJson != null && commentJson.getResult() == 200) {
						PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = new PersonMsgJson.DataEntity.PostsEntity.CommentsEntity();
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserId())){
							comment.setCommentedUserId(commentJson.getData().getComments().get(0).getCommentedUserId());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserName())){
							comment.setCommentedUserName(commentJson.getData().getComments().get(0).getCommentedUserName());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getContent())){
							comment.setContent(commentJson.getData().getComments().get(0).getContent());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getId())){
							comment.setId(commentJson.getData().getComments().get(0).getId());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getPostId())){
							comment.setPostId(commentJson.getData().getComments().get(0).getPostId());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserId())){
							comment.setUserId(commentJson.getData().getComments().get(0).getUserId());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserName())){
							comment.setUserName(commentJson.getData().getComments().get(0).getUserName());
						}
						// The comment is appended through the adapter, so the list updates without
						// a reload.
						findFriendsListAdapter.addComment(position,comment);
						findFriendsListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(TaDynamicActivity.this, "抱歉，评论失败了", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		try {
			Map<String,String> datas = new HashMap<>();
			datas.put("token",SPManager.getString("token",""));
			datas.put("postId",postId);
			datas.put("content",notice_comment_et.getText().toString());
			httpClientUtil.postRequest("https://app.campus-api.example/api/app/publishComment.html", datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as sendComment, except that commentedUserId is also sent so the server records a
	 * reply. The copied commentedUserName is what later marks the comment as a reply when it is
	 * tapped.
	 */
	private void sendFComment(final int position,String postId,String commentedUserId){
		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (!TextUtils.isEmpty(result)) {
					CommentJson commentJson = GsonUtils.jsonToBean(result, CommentJson.class);
					if (commentJson != null && commentJson.getResult() == 200) {
						PersonMsgJson.DataEntity.PostsEntity.CommentsEntity comment = new PersonMsgJson.DataEntity.PostsEntity.CommentsEntity();
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserId())){
							comment.setCommentedUserId(commentJson.getData().getComments().get(0).getCommentedUserId());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getCommentedUserName())){
							comment.setCommentedUserName(commentJson.getData().getComments().get(0).getCommentedUserName());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getContent())){
							comment.setContent(commentJson.getData().getComments().get(0).getContent());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getId())){
							comment.setId(commentJson.getData().getComments().get(0).getId());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getPostId())){
							comment.setPostId(commentJson.getData().getComments().get(0).getPostId());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserId())){
							comment.setUserId(commentJson.getData().getComments().get(0).getUserId());
						}
						if(!TextUtils.isEmpty(commentJson.getData().getComments().get(0).getUserName())){
							comment.setUserName(commentJson.getData().getComments().get(0).getUserName());
						}
						findFriendsListAdapter.addComment(position,comment);
						findFriendsListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(TaDynamicActivity.this, "抱歉，评论失败了", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		try {
			Map<String,String> datas = new HashMap<>();
			datas.put("token",SPManager.getString("token",""));
			datas.put("postId",postId);
			datas.put("commentedUserId",commentedUserId);
			datas.put("content",notice_comment_et.getText().toString());
			httpClientUtil.postRequest("https://app.campus-api.example/api/app/publishComment.html", datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * A new popup is built for each long-press target. Delete sends cancleComment and dismisses at
	 * once without waiting for the reply, while cancel only dismisses.
	 */
	private void showDeletePop(final String comment_id, final int pos, final int childPos) {
		deletePop = new DeletePop(this, new View.OnClickListener() {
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
		// The popup is anchored to the root layout at the bottom centre of the screen.
		deletePop.showAtLocation((View) findViewById(R.id.myll),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Called when the activity will start interacting with the user.
	 * At this point your activity is at the top of the activity stack,
	 * with user input going to it.
	 * <p>
	 * <p class="note">This is usually a hint for your activity to start animations or
	 * other things that should be visible only while the user is active, and to
	 * stop them in {@link #onPause()}.  An activity requesting a permission
	 * will not be {@link #onResume}d while the permission is being requested.
	 * </p>
	 * <p>
	 * <p>Derived classes must call through to the super class's
	 * implementation of this method.  If they do not, an exception will be
	 * thrown.</p>
	 *
	 * @see #onRestoreInstanceState(Bundle)
	 * @see #onRestart()
	 * @see #onPause()
	 */
	@Override
	public void onResume() {
		// Each resume reloads page 1 and resets paging, so coming back to the screen shows fresh
		// posts. Without a network connection, the current list stays and only a toast appears.
		if (NetWorkUtil.isNetWork(this)) {
			currentPage = 1;
			initData(1);
		} else {
			Toast.makeText(this, "网络连接不可用，请检查网络", Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}


	/**
	 * Loads one page and replaces the whole list. onResume and pull-down call it with page 1.
	 */
	private void initData(int page) {

		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (!TextUtils.isEmpty(result)) {
					noticeList = GsonUtils.jsonToBean(result, PersonMsgJson.class);
					if (noticeList != null) {
						// The previous list object is emptied before the field is pointed at the
						// response's list.
						Posts.clear();
						Posts = noticeList.getData().getPosts();
						findFriendsListAdapter.upDateRes(noticeList.getData().getPosts());
						// Ends the pull indicator once the adapter holds the new page.
						mPullListView.onRefreshComplete();
					} else {
						mPullListView.onRefreshComplete();
					}
				}
			}
		});

		Map<String,String> datas = new HashMap<>();
		datas.put("token",SPManager.getString("token",""));
		datas.put("userId",userId);
		datas.put("postId","");
		// The page number goes to the server as decimal text, for example "1".
		datas.put("page",page+"");
		try {
			httpClientUtil.postRequest("https://app.campus-api.example/api/app/getPostList.html", datas);
		} catch (Exception e) {
			// If the request cannot be sent, the indicator is stopped here because no callback
			// will arrive.
			mPullListView.onRefreshComplete();
			e.printStackTrace();
		}
	}

	/**
	 * Loads one page and appends it to Posts and to the adapter. An empty page changes nothing,
	 * but currentPage has already advanced. For example, if page 3 comes back empty, the next
	 * pull-up asks for page 4.
	 */
	private void initdown(int page) {

		HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
			@Override
			public void OnGetData(String result) {
				if (!TextUtils.isEmpty(result)) {
					noticeList = GsonUtils.jsonToBean(result, PersonMsgJson.class);
					if (noticeList != null) {
						if (noticeList.getData().getPosts().size() != 0) {
							Posts.addAll(noticeList.getData().getPosts());
							findFriendsListAdapter.addRes(noticeList.getData().getPosts());
						}
						mPullListView.onRefreshComplete();
					} else {
						mPullListView.onRefreshComplete();
					}
				}
			}
		});

		Map<String,String> datas = new HashMap<>();
		datas.put("token",SPManager.getString("token",""));
		datas.put("userId",userId);
		datas.put("postId","");
		datas.put("page",page+"");
		try {
			httpClientUtil.postRequest("https://app.campus-api.example/api/app/getPostList.html", datas);
		} catch (Exception e) {
			mPullListView.onRefreshComplete();
			e.printStackTrace();
		}
	}

	/**
	 * Last page requested. onResume and pull-down reset it to 1, and pull-up increments it before
	 * each request.
	 */
	private int currentPage = 1;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down starts paging over from page 1 and replaces the list.
		currentPage = 1;
		initData(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so a failed load is not retried at the same page number.
		currentPage++;
		initdown(currentPage);
	}

	@Override
	public void SetPisition(int position, ImageView v) {
		if (((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).getIsPraise() == 0) {
			// 没点赞
			((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).setIsPraise(1);
			canclePraise(Posts.get(position).getId(), position,v);
		} else {
			((PersonMsgJson.DataEntity.PostsEntity) findFriendsListAdapter.getItem(position)).setIsPraise(0);
			canclePraise(Posts.get(position).getId(), position,v);
		}
	}
}
