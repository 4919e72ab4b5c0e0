/*
 * Holds the text a scan returned, fixed at construction and read back unchanged.
 */
package cn.ixsario.zhxy.qrcode.qrcode;

/**
 * 一次扫码的结果文本
 */
public class QrcodeInfo {
    private String result;

    public QrcodeInfo(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
