package cn.hhh.commonlib.http;

/**
 * The setting that points the app at another server: when the system property {@code zhxy.server}
 * (e.g. http://127.0.0.1:8090) is set, a URL keeps its path and query and goes to that scheme and
 * host; unset, it goes out as written.
 */
public class ServerUrl {
    public static final String PROPERTY = "zhxy.server";

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0 || !url.startsWith("http")) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }
}
