/*
 * Result callback for Qrcode.onActivityResult: either a QrcodeInfo or an error message.
 */
package cn.ixsario.zhxy.qrcode.callback;

import cn.ixsario.zhxy.qrcode.qrcode.QrcodeInfo;

public interface QrcodeCallback {

    void onSuccess(QrcodeInfo info);


    void onFailed(String errorMsg);
}
