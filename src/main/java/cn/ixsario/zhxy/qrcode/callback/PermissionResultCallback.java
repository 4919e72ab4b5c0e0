/*
 * Callback given to Qrcode.onRequestPermissionsResult; its single method reports denial.
 */
package cn.ixsario.zhxy.qrcode.callback;

public interface PermissionResultCallback {
    void denyPermission();
}
