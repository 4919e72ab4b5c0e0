/*
 * Reads an image downscaled through Bimp, re-encodes it as JPEG at the given quality and writes it
 * to a destination path.
 */
package cn.ixsario.zhxy.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.ixsario.zhxy.bean.Bimp;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class CompressedImageUtil {

    /** 把 src 缩小、按 quality 存成 JPEG 到 dst，返回 dst；读不出图片时返回 null */
    public static String compressImage(Context context, String src, String dst, int quality) throws IOException {
        Bitmap bitmap = Bimp.getSmallBitmap(src);
        // An unreadable source returns null here, before dst is opened.
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = new FileOutputStream(dst);
        // quality is the JPEG quality from 0 to 100, passed straight to Bitmap.compress.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        out.close();
        return dst;
    }
}
