/*
 * Builds one HTTP call from a URL and ordered parameters: get sends them as a query string and
 * upload as a multipart form. request runs the call on a new thread, parses the JSON reply into a
 * Result and hands it to the Task on the main thread.
 */
package net.duohuo.core.net;

import android.os.*;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.*;

import okhttp3.*;

public class Net {
    static OkHttpClient client = new OkHttpClient();
    String url;
    /**
     * Parameters are sent in the order param was called; a repeated key replaces its value.
     */
    Map<String, Object> params = new LinkedHashMap<>();

    public static Net url(String url) {
        Net net = new Net();
        // The fallback is the same default prefix, so without the api.host property the URL stays
        // unchanged.
        net.url = url.replace("https://api.example", System.getProperty("api.host", "https://api.example"));
        return net;
    }

    public void param(String key, Object value) {
        params.put(key, value);
    }

    public void showProgress(boolean show) {
    }

    public void get(Task<Result> task) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // "" + value turns 1 into "1" and null into "null".
        params.forEach((key, value) -> builder.addQueryParameter(key, "" + value));
        request(new Request.Builder().url(builder.build()), task);
    }

    public void upload(Task<Result> task) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        params.forEach((key, value) -> {
            if (value instanceof File) {
                body.addFormDataPart(key, ((File) value).getName(), RequestBody.create((File) value, MediaType.get("application/octet-stream")));
            } else {
                body.addFormDataPart(key, "" + value);
            }
        });
        request(new Request.Builder().url(url).post(body.build()), task);
    }

    void request(Request.Builder request, Task<Result> task) {
        new Thread(() -> {
            Result result = new Result();
            try {
                result.putAll(JSON.parseObject(client.newCall(request.build()).execute().body().string()));
            } catch (Exception e) {
                // On an error only msg is set, so success() reads false and the task still runs.
                result.put("msg", e.toString());
            }
            new Handler(Looper.getMainLooper()).post(() -> task.onResult(result));
        }).start();
    }
}
