/*
 * Seven distinct int codes, 1 through 7, named for decode, quit, preview restart, result-return
 * and permission-deny events.
 */
package cn.ixsario.zhxy.qrcode.skill.constants;

public class Constants {

    public static final int DECODE = 2;
    public static final int DECODE_FAILED = 3;
    public static final int DECODE_SUCCESSED = 4;
    public static final int QUIT = 5;
    public static final int RESTART_PREVIEW = 1;
    public static final int RETURN_SCAN_RESULT = 6;
    public static final int PERMISSION_DENY = 7;
}
