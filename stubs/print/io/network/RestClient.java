package print.io.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import unnamed.ApiCallback;

/**
 * Stand-in for the print-shop SDK's REST client (outside code, not served): a GET of the URL with
 * the parameters as its query, in the background; the callback hears on the main thread whether
 * it answered 200, and the body.
 */
public final class RestClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RestClient() {}

    public static void asyncGet(final String url, final Bundle params, final ApiCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String body = null;
                try {
                    StringBuilder address = new StringBuilder(url);
                    if (params != null) {
                        for (String key : params.keySet()) {
                            address.append(address.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(key, "UTF-8"))
                                    .append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                        }
                    }
                    HttpURLConnection http = (HttpURLConnection) new URL(address.toString()).openConnection();
                    ok = http.getResponseCode() == 200;
                    InputStream in = ok ? http.getInputStream() : http.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        in.close();
                    }
                    body = out.toString("UTF-8");
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                final String response = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(success, response);
                    }
                });
            }
        }, "print rest").start();
    }
}
