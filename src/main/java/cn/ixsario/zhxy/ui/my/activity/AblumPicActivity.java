package cn.ixsario.zhxy.ui.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.CommonAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.MyalbumEntity;
import cn.ixsario.zhxy.ui.activity.ImagePagerActivity;
import cn.ixsario.zhxy.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册里一天的图片（extras "piclist"、"time"），点开全屏看
 */
public class AblumPicActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ablum_pic);
        TitleBar titleBar = findView(R.id.ablum_titleBar);
        titleBar.setTitle(getIntent().getStringExtra("time"));
        titleBar.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The same list feeds the grid and the pager, so a grid position is also a valid
        // image_index.
        final ArrayList<String> urls = new ArrayList<>();
        for (MyalbumEntity entity : (List<MyalbumEntity>) getIntent().getSerializableExtra("piclist")) {
            urls.add(entity.getUrl());
        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_grid_pic) {
            @Override
            public void convert(ViewHolder holder, String url) {
                ImgLoadUtil.load(mContext, url, holder.setImageResource(R.id.pic));
            }
        };
        adapter.updateRes(urls);
        GridView grid = findView(R.id.ablum_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(AblumPicActivity.this, ImagePagerActivity.class)
                        .putExtra("image_urls", urls).putExtra("image_index", position));
            }
        });
    }
}
