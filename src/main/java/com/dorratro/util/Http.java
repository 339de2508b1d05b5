/*
 * Runs each HTTP request on a new background thread and posts the outcome through a Handler bound
 * to the looper of the thread that built this Http object, so callbacks run on that thread.
 * execute without a method sends POST, with a JSON content type and 20-second connect and read
 * timeouts. A failed attempt is retried while retryCount is below DEFAULT_RETRIES, and retryCount
 * is shared by every request made through the same instance.
 */
package com.dorratro.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorratro.sdk.SdkLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Http {
    
    private Handler handler = new Handler(Looper.myLooper());
    private static final int DEFAULT_RETRIES = 0;
    private int retryCount = DEFAULT_RETRIES;
    
    public interface HttpCallBack {
        public void onSuccess(String result);
        public void onFail(Exception e);
    }
    
    public void execute(String url, String body, HttpCallBack callback) {
        execute(url, "POST", body, callback);
    }
    
    public void execute(final String url, final String method, final String body, final HttpCallBack callback) {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    URLConnection urlConnection = createConnection(url, method, body);
                    // Reading the input stream sends the request and throws on connection errors
                    // or an error status, which lands in the catch below.
                    final String result = IOUtil.in2String(urlConnection.getInputStream());
                    handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            retryCount = 0;
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    SdkLog.error(e.getMessage(), e.getClass());
                    // With DEFAULT_RETRIES at 0 this test is false on the first failure, so onFail
                    // is posted at once.
                    if (retryCount < DEFAULT_RETRIES) {
                        retryCount++;
                        execute(url, method, body, callback);
                    } else {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onFail(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }
    
    private URLConnection createConnection(String url, String method, String body) throws Exception {
        URL u = new URL(url);
        HttpURLConnection con = (HttpURLConnection) u.openConnection();
        con.setRequestProperty("Content-type", "application/json");
        con.setDoInput(true);
        con.setConnectTimeout(20*1000);
        con.setReadTimeout(20*1000);
        con.setUseCaches(false);
        con.setRequestMethod(method);
        
        // Only a non-empty body turns on output, and writing it to the stream makes the request
        // carry it.
        if (!TextUtils.isEmpty(body)) {
            con.setDoOutput(true);
            byte[] data = body.getBytes();
            OutputStream puts = con.getOutputStream();
            IOUtil.out4byte(data, puts);
        }
        return con;
    }
}
