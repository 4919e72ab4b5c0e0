/*
 * Runs GsonRequests over HttpURLConnection on a shared pool and delivers each outcome to its
 * HttpListener on the main thread. add wraps a request in a Call, records it in pending,
 * optionally shows a loading dialog whose cancellation cancels the call, then queues it. A worker
 * runs execute, which builds a GET URL or a POST form or multipart body, and then parse. The
 * main-thread step drops canceled calls and otherwise removes the call from pending, hides the
 * dialog and picks onSucceed or onFailed.
 */
package cn.hhh.commonlib.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.hhh.commonlib.utils.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：请求在后台线程执行，结果回到主线程；同一个标记的请求可以一起取消。
 */
public class CallServer {
    /**
     * Single shared instance; every caller goes through getRequestInstance, so the pool and the
     * pending list are app-wide.
     */
    private static final CallServer instance = new CallServer();
    /**
     * At most three requests hit the network at once; further calls wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Calls not yet delivered or canceled; guarded by its own monitor because add and cancelBySign
     * may run on threads other than the main-thread delivery step.
     */
    private final List<Call<?>> pending = new ArrayList<>();

    public static CallServer getRequestInstance() {
        return instance;
    }

    public <T> void add(Context context, int what, GsonRequest<T> request, HttpListener<T> listener,
                        boolean canCancel, boolean isLoading) {
        // Without a dialog nothing is shown, and canCancel has no effect.
        add(context, what, request, listener, canCancel, isLoading, null);
    }

    public <T> void add(Context context, final int what, final GsonRequest<T> request, final HttpListener<T> listener,
                        boolean canCancel, boolean isLoading, Dialog dialog) {
        // The dialog is kept only when isLoading is true; otherwise the call runs with no visible
        // progress.
        final Call<T> call = new Call<>(what, request, listener, isLoading ? dialog : null);
        synchronized (pending) {
            pending.add(call);
        }
        if (call.dialog != null) {
            call.dialog.setCancelable(canCancel);
            call.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    call.cancel();
                }
            });
            // show runs on the calling thread, so calls that pass a dialog come from the main
            // thread.
            call.dialog.show();
        }
        // The call is registered before it is queued, so cancelBySign can reach it even while it
        // still waits for a thread.
        executor.execute(call);
    }

    /**
     * 取消以 sign 标记的所有请求，它们不再回调
     */
    public void cancelBySign(Object sign) {
        synchronized (pending) {
            // Iterates a copy because cancel removes the call from pending during the loop.
            for (Call<?> call : new ArrayList<>(pending)) {
                // Signs match by identity, not equals; a request whose sign was never set holds
                // null and matches only cancelBySign(null).
                if (call.request.getCancelSign() == sign) {
                    call.cancel();
                }
            }
        }
    }

    private void finished(Call<?> call) {
        synchronized (pending) {
            pending.remove(call);
        }
    }

    private class Call<T> implements Runnable {
        final int what;
        final GsonRequest<T> request;
        final HttpListener<T> listener;
        final Dialog dialog;
        /**
         * Volatile because cancel may be set on another thread while a worker runs the request.
         */
        volatile boolean canceled;

        Call(int what, GsonRequest<T> request, HttpListener<T> listener, Dialog dialog) {
            this.what = what;
            this.request = request;
            this.listener = listener;
            this.dialog = dialog;
        }

        /**
         * Cancel does not stop a request already in flight; it marks the call so the delivery step
         * skips the listener, and hides the dialog.
         */
        void cancel() {
            canceled = true;
            finished(this);
            dismiss();
        }

        /**
         * Posted to the main thread because cancel can come from cancelBySign on any thread;
         * isShowing avoids dismissing a dialog that is already gone.
         */
        private void dismiss() {
            if (dialog != null) {
                UIUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }

        @Override
        public void run() {
            T result = null;
            boolean ok;
            try {
                // Any exception, from connecting, a non-200 status, reading or Gson parsing, ends
                // as a failure.
                result = request.parse(execute(request));
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean succeed = ok;
            // On failure result stays null, so onFailed always sees a response whose get returns
            // null.
            final ObjectResponse<T> response = new ObjectResponse<>(result);
            UIUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread, where the dialog's cancel listener also runs, so
                    // a call canceled from its dialog before this point never reaches the
                    // listener.
                    if (canceled) {
                        return;
                    }
                    finished(Call.this);
                    dismiss();
                    // A null listener still has its dialog dismissed and its call cleared from
                    // pending.
                    if (listener == null) {
                        return;
                    }
                    if (succeed) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                }
            });
        }
    }

    private static String execute(GsonRequest<?> request) throws IOException {
        // Any method other than 1 is sent as GET with params in the query string; only method 1
        // writes a body.
        String url = request.getMethod() != 1 ? withQuery(request) : request.getUrl();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and twenty to read before an IOException ends the call.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            if (request.getMethod() != 1) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Form encoding when there are no files; any file switches the whole body to
                // multipart, text params included.
                if (request.getFiles().isEmpty()) {
                    writeForm(conn, request);
                } else {
                    writeMultipart(conn, request);
                }
            }
            // Only 200 counts as success; any other status, other 2xx codes included, becomes an
            // IOException and so onFailed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            return read(conn.getInputStream());
        } finally {
            // Disconnect runs whether the request succeeded or threw.
            conn.disconnect();
        }
    }

    private static String withQuery(GsonRequest<?> request) throws IOException {
        StringBuilder url = new StringBuilder(request.getUrl());
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : request.getParams()) {
            // Keys and values are UTF-8 URL-encoded, so a space becomes a plus sign.
            url.append(sep).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            sep = '&';
        }
        return url.toString();
    }

    private static void writeForm(HttpURLConnection conn, GsonRequest<?> request) throws IOException {
        StringBuilder body = new StringBuilder();
        // Example: params (name, "a b") and (n, "1") give the body name=a+b&n=1; no params give an
        // empty body.
        for (Map.Entry<String, String> param : request.getParams()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
    }

    private static void writeMultipart(HttpURLConnection conn, GsonRequest<?> request) throws IOException {
        // Random boundary of four dashes plus the UUID's 32 hex digits, so file bytes are unlikely
        // to contain it.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // All text fields are written before any file, each as its own part ending in CRLF.
        for (Map.Entry<String, String> param : request.getParams()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            out.write(param.getValue().getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> part : request.getFiles()) {
            File file = part.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                    + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // copy closes the file stream once its bytes are sent.
            copy(new FileInputStream(file), out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The delimiter with trailing dashes ends the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        // The whole response is buffered in memory and decoded as UTF-8 whatever charset the
        // response declares.
        return bytes.toString("UTF-8");
    }

    /** Copies in to out and closes in. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; out is left open for the
            // caller to close.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
