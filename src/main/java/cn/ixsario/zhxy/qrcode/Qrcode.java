/*
 * Interface for a scanner: start(), then pass the host activity's permission and activity results
 * to it, with callbacks that report the outcome.
 */
package cn.ixsario.zhxy.qrcode;

import android.content.Intent;

import cn.ixsario.zhxy.qrcode.callback.PermissionResultCallback;
import cn.ixsario.zhxy.qrcode.callback.QrcodeCallback;

public interface Qrcode {

    void start();


    void onRequestPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults, PermissionResultCallback callback);


    void onActivityResult(int requestCode, int resultCode, Intent data, QrcodeCallback callback);
}
