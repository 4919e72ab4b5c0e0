/*
 * Full-screen image viewer: a ViewPager whose pages are ImageViews created on demand, one per URL,
 * with a text indicator showing position/total.
 */
package cn.ixsario.zhxy.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;

import java.util.ArrayList;

/**
 * 全屏看图：extras "image_urls" 图片地址列表，"image_index" 起始位置；点图片关闭
 */
public class ImagePagerActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        final ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
        final TextView indicator = (TextView) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing list yields no pages instead of a crash.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view per page; destroyItem removes it again, so the container holds only
                // the pages the pager keeps alive.
                ImageView iv = new ImageView(ImagePagerActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv);
                ImgLoadUtil.load(ImagePagerActivity.this, urls.get(position), iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from 0 but the indicator from 1: page index 2 of 5 reads 3/5.
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        if (urls != null && !urls.isEmpty()) {
            // Reads back getCurrentItem() instead of the requested index so the text matches the
            // page actually shown; with no images the indicator keeps its layout text.
            indicator.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
        }
    }
}
