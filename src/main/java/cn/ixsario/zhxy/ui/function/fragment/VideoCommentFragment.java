/*
 * Shows a video's comments and posts new ones. After the activity is created, it reads the video
 * id, token and nickname from SPManager, attaches the adapter and loads the comment list. Tapping
 * send with non-empty text posts the comment and clears the input. When that post returns a
 * non-null response, the list is loaded again. Each successful list response replaces the contents
 * of the shared data list and hands it to the adapter.
 */
package cn.ixsario.zhxy.ui.function.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.VideoCommentAdapter;
import cn.ixsario.zhxy.bean.VideoCommentEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoCommentFragment extends BaseFragment implements View.OnClickListener{
    private ListView lv;
    private ImageView send;
    private EditText ed;
    private VideoCommentAdapter adapter;
    /**
     * Holds the text captured in onClick, which sendCommentList reads when it builds the request,
     * so it must be set before that call.
     */
    private String comment="";
    private String  videoId;

    private String token;
    private String nickName;
    /**
     * Reused across reloads: it is cleared and refilled from each accepted response, then passed
     * to the adapter.
     */
    private List<VideoCommentEntity.DataBean.CommentsBean> data=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initData uses lv, which initView has
        // already assigned by this point.
        initData(savedInstanceState);
    }

    protected View initView(LayoutInflater inflater) {
        View rootView=inflater.inflate(R.layout.videocomment_item,null);
        lv=(ListView)findView(rootView,R.id.videocomment_lv);
        ed=(EditText)findView(rootView,R.id.videocomment_ed);
        send=(ImageView)findView(rootView,R.id.videocomment_send);
        send.setOnClickListener(this);
        return rootView;
    }

    protected void initData(Bundle savedInstanceState) {
        // All three values default to null, so a missing preference puts null into the request
        // maps.
        videoId=SPManager.getString("video_id",null);
        token=SPManager.getString("token",null);
        nickName=SPManager.getString("NickName",null);
        // R.layout.videocomment_lv is the row layout for each comment, separate from the fragment
        // layout inflated in initView.
        adapter=new VideoCommentAdapter(getActivity(),R.layout.videocomment_lv);
        lv.setAdapter(adapter);
        getCommentList();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videocomment_send://评论
                comment = ed.getText().toString();
                // Only the exact empty string is skipped, so whitespace-only text is still posted.
                if (!comment.equals("")) {
                    sendCommentList();
                    // The input box is cleared after the request is started, while the comment
                    // field keeps the text.
                    ed.setText("");
                }
                break;
        }
    }

    /**
     * 发布评论
     */
    public void sendCommentList(){
        HttpClientUtil util=new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result!=null) {
                    Log.e("发布评论--",result);
                    // Reloads the whole list whenever the post returns any non-null body, whatever
                    // its content, so a new comment shows up without a manual refresh.
                    getCommentList();
                    VideoCommentEntity entity=GsonUtils.jsonToBean(result,VideoCommentEntity.class);
                }
            }
        });
        try {
            String url= "https://app.campus.example/zhyun_app/app/addComment.html";
            HashMap<String,String>map=new HashMap<>();
            map.put("token",token);
            map.put("nick",nickName);
            map.put("videoId",videoId);
            map.put("content",comment);
            // Any exception from postRequest is printed and swallowed, and the user gets no
            // message.
            util.postRequest(url,map);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得评论列表
     */
    public void getCommentList() {
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    Log.e("获取评论列表--", result);
                    VideoCommentEntity item = GsonUtils.jsonToBean(result, VideoCommentEntity.class);
                    // The list changes only when the result code is 200 and both data and comments
                    // are present; otherwise the current rows stay on screen.
                    if(item!=null)if(item.getResult()==200){
                        if(item.getData()!=null){
                            if(item.getData().getComments() != null){
                                // Clearing first means a reload replaces the rows instead of
                                // appending, for example 5 rows shown and 6 returned leaves 6
                                // rows.
                                data.clear();
                                for (int i=0;i<item.getData().getComments().size();i++){
                                    data.add(item.getData().getComments().get(i));
                                }
                                adapter.updateRes(data);
                            }
                        }
                    }
                }
            }
        });
        try {
            String url= "https://app.campus.example/zhyun_app/app/getVideoComments.html";
            HashMap<String,String>map=new HashMap<>();
            map.put("token",token);
            map.put("videoId",videoId);
            util.postRequest(url, map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
