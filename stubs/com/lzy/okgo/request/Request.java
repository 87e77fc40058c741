/*
 * Sends the request on a daemon thread through HttpURLConnection with 5-second connect and read
 * timeouts, writing a UTF-8 JSON body only after upJson, then hands the result to the callback on
 * the main looper: 2xx goes to onSuccess, other codes and any exception (code -1, null body) go to
 * onError.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for OkGo's GET and POST requests: HttpURLConnection on a background thread,
 * the callback on the main looper.
 */
public class Request {
    private final String method;
    private final String url;
    private String json;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request upJson(String json) {
        this.json = json;
        return this;
    }

    public void execute(final StringCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    if (json != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(json.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while (in != null && (len = in.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                    connection.disconnect();
                    response = new Response(code, body.toString("UTF-8"));
                } catch (Exception e) {
                    response = new Response(-1, null);
                }
                final Response result = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.code() >= 200 && result.code() < 300) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
