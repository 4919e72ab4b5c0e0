/*
 * Thin wrappers over Glide that load a URL, a drawable resource or a blurred picture into an
 * ImageView, tied to the given context or fragment. String sources pass through ServerUrl.resolve
 * first so the server override also redirects images; resource ids are loaded unchanged.
 */
package cn.hhh.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import cn.hhh.commonlib.http.ServerUrl;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片加载（Glide）
 */
public class ImgLoadUtil {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(ServerUrl.resolve(url)).into(imageView);
    }

    public static void load(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void load(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(ServerUrl.resolve(url)).into(imageView);
    }

    /**
     * 模糊的图片（url 或资源 id）
     */
    public static void loadGaussianBlur(Context context, Object model, ImageView imageView) {
        // Only Strings are treated as URLs; any other model, such as an Integer resource id, goes
        // to Glide as is.
        Object source = model instanceof String ? ServerUrl.resolve((String) model) : model;
        Glide.with(context).load(source).asBitmap().transform(new Blur(context)).into(imageView);
    }

    /**
     * Blurs by shrinking the picture eight times with filtering and scaling it back up.
     */
    private static class Blur extends BitmapTransformation {
        Blur(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Example: 800x600 shrinks to 100x75 and is scaled back to 800x600; a 5x5 picture
            // floors to 1x1. outWidth and outHeight are ignored, so the result keeps the source
            // size.
            Bitmap small = Bitmap.createScaledBitmap(toTransform,
                    Math.max(1, toTransform.getWidth() / 8), Math.max(1, toTransform.getHeight() / 8), true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public String getId() {
            // Constant id that Glide uses in the cache key, so blurred and plain copies of the
            // same source are cached apart.
            return "blur";
        }
    }
}
