/*
 * Sends POST requests with OkHttp and reports each outcome to a ModelCallback on the main thread.
 * post and postNoToken send the request object as JSON, and postFile sends it as multipart fields
 * plus files. All three go through send, which adds the token header when asked, queues before,
 * enqueues the call and maps every outcome to an errState for finish. finish then calls success or
 * failed and after, or only after once the call was cancelled.
 */
package com.ejiupi2.common.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ejiupi2.common.callback.ModelCallback;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landingtech.tools.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 访问接口服务器：请求体为JSON（postFile 为 multipart），回调见 ModelCallback
 */
public class ApiUtils {
    /**
     * The client, Gson and the main-thread Handler are shared by every request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** 带登录令牌的请求 */
    public static RequestCall post(Context context, String url, Object rq, ModelCallback cb) {
        return send(context, url, RequestBody.create(GSON.toJson(rq), JSON), true, cb);
    }

    /** 不需要登录的请求 */
    public static RequestCall postNoToken(Context context, String url, Object rq, ModelCallback cb) {
        return send(context, url, RequestBody.create(GSON.toJson(rq), JSON), false, cb);
    }

    /** multipart 请求：rq 的各字段，以及每个文件（以 fileCodes 中对应的编码为名） */
    public static RequestCall postFile(Activity activity, String url, Object rq, List<String> filePaths,
                                       List<String> fileCodes, ModelCallback cb) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // rq must serialize to a JSON object; each of its top-level fields becomes one text part.
        JsonObject fields = GSON.toJsonTree(rq).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            JsonElement v = field.getValue();
            // Primitives go as their plain value, so a boolean true becomes the text "true";
            // nested objects and arrays go as their JSON text.
            body.addFormDataPart(field.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        // A null filePaths means no file parts; fileCodes must hold at least as many entries as
        // filePaths, paired by index.
        for (int i = 0; filePaths != null && i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            body.addFormDataPart(fileCodes.get(i), file.getName(),
                    RequestBody.create(file, MediaType.get("application/octet-stream")));
        }
        return send(activity, url, body.build(), true, cb);
    }

    private static RequestCall send(Context context, String url, RequestBody body, boolean withToken,
                                    final ModelCallback cb) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        String token = SPStorage.getToken(context);
        // The header is added only when a token is requested and one is stored; otherwise the
        // request goes without it.
        if (withToken && token != null) {
            builder.header("token", token);
        }
        final Request request = builder.build();
        // before is posted to the main Handler ahead of enqueuing, so it runs before any finish
        // runnable this call posts later.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.before(request);
            }
        });
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, cb, 1, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes a RuntimeException and so is reported as errState
                    // 3.
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    RSBase rs = cb.parse(response.body().string());
                    // errState is 0 when the parsed reply has success set and 2 when the server
                    // answered but refused; rs is kept so its desc can be shown.
                    finish(call, cb, rs.success ? 0 : 2, null, rs);
                } catch (IOException e) {
                    finish(call, cb, 1, e, null);
                } catch (RuntimeException e) {
                    finish(call, cb, 3, e, null);
                } finally {
                    // Closed in every branch, after the body has been read.
                    response.close();
                }
            }
        });
        return new RequestCall(call);
    }

    /** 在主线程回调结果；errState 为 0 表示成功 */
    private static void finish(final Call call, final ModelCallback cb, final int errState, final Exception e,
                               final RSBase rs) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A cancelled call skips success and failed but still gets after, so cleanup such
                // as dismissing a dialog still happens.
                if (call.isCanceled()) {
                    cb.after();
                    return;
                }
                if (errState == 0) {
                    cb.success(rs);
                } else {
                    cb.failed(errState, e, rs);
                }
                cb.after();
            }
        });
    }
}
