package cn.ixsario.zhxy.ui.function.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.SearchVideoAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.VideoListEntity;

/**
 * 视频搜索：在传入的列表（SearchVideo）里按标题或上传人前缀筛选，点一行播放
 */
public class VideoSearchActivity extends BaseActivity {
    private SearchVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        adapter = new SearchVideoAdapter(this, getIntent().<VideoListEntity.DataBean.VideosBean>getParcelableArrayListExtra("SearchVideo"));
        ListView listView = findView(R.id.search_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's current list, not the intent list, so after filtering the
                // position maps to the filtered rows.
                VideoListEntity.DataBean.VideosBean video = adapter.mList.get(position);
                // 评论页按 SP 的 video_id 取评论
                SPManager.saveString("video_id", video.getId());
                Intent intent = new Intent(VideoSearchActivity.this, DetailPlayerActivity.class);
                intent.putExtra("video_id", video.getId());
                intent.putExtra("picture", video.getPicture());
                startActivity(intent);
            }
        });
        ((EditText) findView(R.id.search_ed)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Android filters finish asynchronously, so the list
                // updates shortly after typing.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findView(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
