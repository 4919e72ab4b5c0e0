/*
 * Photo file helpers for the public Pictures/zhxy directory. They decode downsampled images, save
 * a bitmap or copy a file there under a time-based name, announce new files to the gallery scanner
 * and delete temporary files. Both savePhoto methods get the target from newFile and send the
 * scanner broadcast only after the write succeeds.
 */
package cn.ixsario.zhxy.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具：缩小读取、相册目录、保存并通知图库、删除临时文件
 */
public class PictureUtil {

    /**
     * 按 480x800 以内的采样率读取图片，读不到时返回 null
     */
    public Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles the sample size while the halved image is still at least 480 wide and 800 tall.
        // A 2000x3000 photo reaches 2, then stops because 4 would give a height of 750, so it
        // decodes at 1000x1500.
        while (options.outWidth / (inSampleSize * 2) >= 480 && options.outHeight / (inSampleSize * 2) >= 800) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 图片保存目录（外部存储 Pictures/zhxy），不存在时创建
     */
    public File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zhxy");
        // mkdirs also returns false when the directory already exists, and its result is not used.
        dir.mkdirs();
        return dir;
    }

    /**
     * 以 JPEG 按 quality 保存到相册目录，返回路径；写入失败返回 null
     */
    public String savePhoto(Bitmap bitmap, Context context, int quality) {
        File file = newFile();
        // try-with-resources closes the stream even when compress or write fails.
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        galleryAddPic(context, file.getPath());
        return file.getPath();
    }

    /**
     * 把文件复制到相册目录，返回路径；失败返回 null
     */
    public String savePhoto(File src, Context context) {
        File file = newFile();
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((len = in.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        galleryAddPic(context, file.getPath());
        return file.getPath();
    }

    /** 相册目录里一个新的 IMG_时间.jpg */
    File newFile() {
        // The name comes from the current millisecond time; the file itself is not created here.
        return new File(getAlbumDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 通知系统图库扫描该文件
     */
    public static void galleryAddPic(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index this single file.
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * 删除临时文件，path 可为 null
     */
    public static void deleteTempFile(String path) {
        // File.delete returns false instead of throwing when the file is missing.
        if (path != null) {
            new File(path).delete();
        }
    }
}
