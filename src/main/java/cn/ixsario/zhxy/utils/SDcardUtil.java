/*
 * Delegates Uri-to-path resolution to HeadImageUtils.getRealFilePath, so both methods give the
 * same result.
 */
package cn.ixsario.zhxy.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 存储卡上的文件
 */
public class SDcardUtil {

    /** Uri（file:// 或媒体库 content://）对应的文件路径 */
    public static String getRealFilePath(Context context, Uri uri) {
        return HeadImageUtils.getRealFilePath(context, uri);
    }
}
