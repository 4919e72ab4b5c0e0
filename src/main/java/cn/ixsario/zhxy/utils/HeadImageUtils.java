package cn.ixsario.zhxy.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * 调用系统相机拍照（请求码 5001），照片写入 imageUriFromCamera；SD 卡不可用时它为 null
 */
public class HeadImageUtils {
    private static final int CAMERA_REQUEST = 5001;
    /**
     * Shared by all callers; a second launch replaces it before the first result is handled.
     */
    public static Uri imageUriFromCamera;

    public static void openCameraImage(Activity activity) {
        activity.startActivityForResult(cameraIntent(), CAMERA_REQUEST);
    }

    public static void openCameraImage(Fragment fragment, Activity activity) {
        fragment.startActivityForResult(cameraIntent(), CAMERA_REQUEST);
    }

    private static Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Cleared first, so a failed storage check leaves null instead of the previous photo's
        // Uri.
        imageUriFromCamera = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imageUriFromCamera = Uri.fromFile(new PictureUtil().newFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
            // With ClipData given, the framework hands the camera this file:// output as it is,
            // instead of first registering it with a media provider (none runs under Robolectric).
            intent.setClipData(ClipData.newRawUri("", imageUriFromCamera));
            // Lets the camera app write to the output Uri carried in the ClipData.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * file:// 取路径，content:// 查媒体库的 DATA 列
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Only the DATA column of the first row is read; with no cursor or no rows the result is
        // null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
