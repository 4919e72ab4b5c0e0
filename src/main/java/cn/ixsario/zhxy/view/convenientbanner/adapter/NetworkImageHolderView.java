package cn.ixsario.zhxy.view.convenientbanner.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.view.convenientbanner.holder.Holder;

/**
 * 轮播图的一页：网络图片
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImgLoadUtil.load(context, data, imageView);
    }
}
