/*
 * Builds a Qrcode that scans through an external scanner Activity once the camera permission is
 * held. start() either launches the scan intent or asks for the permission. The host Activity must
 * forward its onRequestPermissionsResult and onActivityResult calls to the same object, which
 * tells them apart by the two request codes and ignores any others. A granted permission calls
 * start() again, so the scan begins without another tap, and a denial reaches
 * PermissionResultCallback.denyPermission.
 */
package cn.ixsario.zhxy.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.ixsario.zhxy.qrcode.callback.PermissionResultCallback;
import cn.ixsario.zhxy.qrcode.callback.QrcodeCallback;
import cn.ixsario.zhxy.qrcode.qrcode.QrcodeInfo;

/**
 * 扫码交给扫码应用（com.google.zxing.client.android.SCAN），结果从 SCAN_RESULT 读取；先申请相机权限
 */
public class QrcodeFactory {
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final int REQUEST_SCAN = 0x51;
    private static final int REQUEST_CAMERA = 0x52;

    public static Qrcode newQrcode(final Activity activity) {
        return new Qrcode() {
            @Override
            public void start() {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivityForResult(new Intent(ACTION_SCAN).putExtra("SCAN_MODE", "QR_CODE_MODE"), REQUEST_SCAN);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionResultCallback callback) {
                if (requestCode != REQUEST_CAMERA) {
                    return;
                }
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    start();
                } else {
                    callback.denyPermission();
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, QrcodeCallback callback) {
                if (requestCode != REQUEST_SCAN) {
                    return;
                }
                // Success needs RESULT_OK, an Intent and a SCAN_RESULT string; anything else,
                // including backing out of the scanner, reports the fixed cancel message.
                if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
                    callback.onSuccess(new QrcodeInfo(data.getStringExtra("SCAN_RESULT")));
                } else {
                    callback.onFailed("扫码已取消");
                }
            }
        };
    }
}
