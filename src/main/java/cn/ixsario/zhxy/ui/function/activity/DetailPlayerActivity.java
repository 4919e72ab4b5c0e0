/*
 * Plays one video, with a two-page ViewPager beneath it for detail and comments. onCreate wires
 * the views, sets the shared-element name on the cover when asked, loads the cover picture and
 * requests the detail by video_id. Only when a valid detail arrives are the detail fragment's
 * values set, the pager adapter created and the video URI given. Playback starts in onPrepared,
 * which also hides the cover. The tabs and the pager stay in sync both ways: tab clicks move the
 * pager, and page changes select the matching tab.
 */
package cn.ixsario.zhxy.ui.function.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.http.ServerUrl;
import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ViewPagerAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.VideoDetailEntity;
import cn.ixsario.zhxy.ui.function.fragment.VideoCommentFragment;
import cn.ixsario.zhxy.ui.function.fragment.VideoDetailFragment;

import java.util.Arrays;

/**
 * 视频播放：上方播放器（封面图为共享元素 "IMG_TRANSITION"），下方“简介”“评论”两页。
 * 传入 video_id，可带 picture（封面）和 TRANSITION；评论页按 SP 的 video_id 取评论。
 */
public class DetailPlayerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private VideoView videoView;
    private ImageView cover;
    private TextView tabDetail, tabComment;
    private ViewPager viewPager;
    /**
     * Created with the activity so getDetail can call setView on it before handing it to the pager
     * adapter.
     */
    private final VideoDetailFragment detailFragment = new VideoDetailFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_player);
        videoView = findView(R.id.player_video);
        cover = findView(R.id.player_cover);
        tabDetail = findView(R.id.player_tabDetail);
        tabComment = findView(R.id.player_tabComment);
        viewPager = findView(R.id.player_viewPager);
        findView(R.id.player_back).setOnClickListener(this);
        tabDetail.setOnClickListener(this);
        tabComment.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        if (getIntent().getBooleanExtra("TRANSITION", false)) {
            // Set only when the caller asks, so the transition runs only if the caller used the
            // same name on its view.
            ViewCompat.setTransitionName(cover, "IMG_TRANSITION");
        }
        String picture = getIntent().getStringExtra("picture");
        // Without a picture, the cover keeps its layout default until playback starts.
        if (!TextUtils.isEmpty(picture)) {
            ImgLoadUtil.load(this, picture, cover);
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover stays visible while the video loads and is hidden only once the player
                // is ready, at which point playback starts without user action.
                cover.setVisibility(View.GONE);
                videoView.start();
            }
        });
        getDetail(getIntent().getStringExtra("video_id"));
    }

    /**
     * 详情到了才建两页：简介页要在创建前拿到 setView 的值
     */
    private void getDetail(String videoId) {
        GsonRequest<VideoDetailEntity> request = new GsonRequest<>(
                "https://app.campus.example/zhyun_app/app/getVideoDetail.html", 1, VideoDetailEntity.class);
        request.add("token", SPManager.getString("token", null));
        request.add("videoId", videoId);
        addRequest(0, request, new HttpListener<VideoDetailEntity>() {
            @Override
            public void onSucceed(int what, ObjectResponse<VideoDetailEntity> response) {
                VideoDetailEntity item = response.get();
                // Null, a non-200 result or missing data all stop here, so the pager gets no
                // adapter and no video is set; the toast uses the server msg unless the reply is
                // null.
                if (item == null || item.getResult() != 200 || item.getData() == null) {
                    showToast(item == null ? "服务器繁忙，请稍后再试！" : item.getMsg());
                    return;
                }
                VideoDetailEntity.DataBean d = item.getData();
                detailFragment.setView(d.title, d.uploader, d.jobTitle, d.broadcastNum, d.videoTime, d.updatime, d.descript, d.head);
                // List order fixes the positions the tabs use: 0 for detail and 1 for comments.
                viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(detailFragment, new VideoCommentFragment())));
                // Called by hand so the detail tab starts selected, since setting the adapter does
                // not notify the page listener for page 0.
                onPageSelected(0);
                // d.url goes through ServerUrl.resolve before parsing; setting the URI starts
                // preparation, which leads to onPrepared.
                videoView.setVideoURI(Uri.parse(ServerUrl.resolve(d.url)));
            }

            @Override
            public void onFailed(int what, ObjectResponse<VideoDetailEntity> response) {
                showToast("网络异常,请检查网络");
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_back:
                onBackPressed();
                break;
            case R.id.player_tabDetail:
                viewPager.setCurrentItem(0);
                break;
            case R.id.player_tabComment:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one tab is marked for positions 0 and 1.
        tabDetail.setSelected(position == 0);
        tabComment.setSelected(position == 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
