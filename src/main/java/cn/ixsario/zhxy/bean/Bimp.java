/*
 * Keeps picked image paths and their bitmaps in two static lists shared across the process, and
 * decodes an image file at reduced size.
 */
package cn.ixsario.zhxy.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中待发的图片：路径 drr，缩略图 bmp
 */
public class Bimp {
    /**
     * Static and mutable: every screen sees the same lists, and entries stay until something
     * clears them.
     */
    public static List<String> drr = new ArrayList<>();
    public static List<Bitmap> bmp = new ArrayList<>();

    /** 缩到约 720 像素宽的图；读不出时为 null */
    public static Bitmap getSmallBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in outWidth without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        // Whole-number ratio of the width to 720, at least 1: a 3000-pixel-wide image gives 4 and
        // a 500-pixel one gives 1.
        options.inSampleSize = Math.max(1, options.outWidth / 720);
        options.inJustDecodeBounds = false;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally, so the file is released even when decoding throws.
            in.close();
        }
    }
}
