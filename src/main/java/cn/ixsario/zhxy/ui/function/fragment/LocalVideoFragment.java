/*
 * Shows a list of videos fetched from the server under a tappable header row that names the
 * current course. Once the host activity exists, initData builds the adapter, header and click
 * wiring, then requests the list with an empty category id. getVideoList can be called again with
 * a category id to replace the contents. Its callback copies the returned videos into data, which
 * Holddatas exposes, and hands that list to the adapter. Tapping a row stores its id and opens the
 * player, using a shared-image transition on Lollipop and later.
 */
package cn.ixsario.zhxy.ui.function.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.LocaVideoAdapter;
import cn.ixsario.zhxy.bean.VideoListEntity;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.function.activity.DetailPlayerActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe: 视频学习里  本地视频列表页面
 */

public class LocalVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View headView;
    /**
     * Static, so the last title set is shared by every instance of this fragment; setTitle writes
     * it but nothing here reads it back.
     */
    private static String title = "全部";
    /**
     * Sent as the page parameter: getVideoList sets it to an empty string when the category id is
     * empty and to "0" otherwise.
     */
    private String page = "0";
    private TextView topTitle;
    private LocaVideoAdapter adapter;
    private ArrayList<VideoListEntity.DataBean.VideosBean> data = new ArrayList<>();
    /**
     * initData copies this onto the header title, so setOnTitleClickListener must be called before
     * initData runs for the click to take effect.
     */
    private View.OnClickListener onClickListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here rather than in onCreateView because initData builds the adapter and
        // header from getActivity().
        initData(savedInstanceState);
    }

    protected View initView(LayoutInflater inflater) {

        View rootView = inflater.inflate(R.layout.layout_localvideo, null);

        listView = (ListView) findView(rootView, R.id.locaVideo_lv);

        return rootView;
    }

    /**
     * Only usable after initData has run, since topTitle is assigned there.
     */
    public void setTitle(String title) {
        LocalVideoFragment.title = title;
        topTitle.setText("当前课程：" + title);
    }

    protected void initData(Bundle savedInstanceState) {

        adapter = new LocaVideoAdapter(getActivity(), R.layout.study_item);
        headView = View.inflate(getActivity(), R.layout.topview_item, null);
        topTitle = (TextView) headView.findViewById(R.id.topView_title);
        // The header is added before setAdapter, which older Android versions require, and it
        // takes list position 0.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //设置topView点击事件
        topTitle.setOnClickListener(onClickListener);
        getVideoList("");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the header view
        if (position != 0) {
            // The list position minus one gives the adapter index; for example, the first video,
            // at position 1, reads adapter item 0.
            SPManager.saveString("video_id", adapter.getItem(position - 1).getId());
            SPManager.saveString("video_id", adapter.getItem(position - 1).getId());
            Intent intent = new Intent(getActivity(), DetailPlayerActivity.class);
            intent.putExtra("video_id", adapter.getItem(position - 1).getId());
            intent.putExtra("picture", adapter.getItem(position - 1).getPicture());
            intent.putExtra("TRANSITION", true);
                // On Lollipop and later the row's image view is paired with the name
                // IMG_TRANSITION so the player can animate it as a shared element; older versions
                // get a plain start with fade animations.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Pair pair = new Pair(view.findViewById(R.id.studt_Iv), "IMG_TRANSITION");
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
                ActivityCompat.startActivity(getActivity(), intent, activityOptions.toBundle());
            } else {
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }

        }
    }

    //保存视频数据
    public ArrayList<VideoListEntity.DataBean.VideosBean> Holddatas() {
        return data;
    }

    public void getVideoList(String id) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                if (result != null) {
                    Log.e("视频列表--", result);
                    VideoListEntity item = GsonUtils.jsonToBean(result, VideoListEntity.class);
                    if (item != null) {
                        if (item.getResult() == 200) {
                            // A 200 result carrying this message leaves the current list
                            // untouched; any other 200 result clears data before refilling it.
                            if (!item.getMsg().equals("操作类型错误")) {
                                data.clear();
                                if (item.getData() != null) {
                                    for (int i = 0; i < item.getData().getVideos().size(); i++) {
                                        data.add(item.getData().getVideos().get(i));
                                    }
                                    // data is cleared and refilled in place rather than replaced,
                                    // so callers of Holddatas keep the same list object.
                                    adapter.updateRes(data);
                                }

                            }
                        } else {
                            showToast("服务器繁忙，请稍后再试！");
                        }
                    }

                } else {
                    showToast("网络无响应");
                }
            }
        });
        // Any exception thrown while building or posting the request is printed and swallowed, so
        // the list stays as it was.
        try {
            String url = "https://api.campus.example/zhyun_app/app/getVideoList.html";
            String token = SPManager.getString("token", null);
            HashMap<String, String> map = new HashMap<>();
            if (id.equals("")) {
                page = "";
            } else {
                page = "0";
            }
            map.put("token", token);
            map.put("page", page);
            map.put("cateId", id);
            httpClientUtil.postRequest(url, map);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    public void setOnTitleClickListener(View.OnClickListener titleClickListener) {
        onClickListener = titleClickListener;
    }


    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
