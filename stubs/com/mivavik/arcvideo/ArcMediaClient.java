// Stand-in for the Arc video SDK's ArcMediaClient (com.mivavik.arcvideo), which no registry serves: asks the Arc
// video API at the base URL it is made with for a video by UUID (GET <base>api/v1/ansvideos/findByUuid?uuid=<uuid>,
// answered with a JSON array of videos) and gives the parsed videos, or the error, to the callback on the main thread.
package com.mivavik.arcvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mivavik.arcvideo.model.ArcVideoSDKErrorType;
import com.mivavik.arcvideo.model.ArcVideoStream;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ArcMediaClient {

    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Type VIDEO_LIST = new TypeToken<List<ArcVideoStream>>() { }.getType();

    private final String baseUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ArcMediaClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static ArcMediaClient initialize(Context context, String baseUrl) {
        return new ArcMediaClient(baseUrl);
    }

    public void findByUuid(String uuid, final ArcVideoStreamCallback callback) {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) {
            postError(callback, ArcVideoSDKErrorType.SERVER_ERROR, "Bad video API URL: " + baseUrl, null);
            return;
        }
        HttpUrl url = base.newBuilder()
                .addPathSegments("api/v1/ansvideos/findByUuid")
                .addQueryParameter("uuid", uuid)
                .build();
        HTTP_CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, ArcVideoSDKErrorType.SERVER_ERROR, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        postError(callback, ArcVideoSDKErrorType.SERVER_ERROR,
                                "HTTP " + response.code() + " " + response.message(), response.code());
                        return;
                    }
                    final List<ArcVideoStream> videos = GSON.fromJson(body.charStream(), VIDEO_LIST);
                    if (videos == null) {
                        postError(callback, ArcVideoSDKErrorType.VIDEO_STREAM_DATA_ERROR, "Empty answer", null);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onVideoStream(videos);
                        }
                    });
                } catch (JsonParseException e) {
                    postError(callback, ArcVideoSDKErrorType.VIDEO_STREAM_DATA_ERROR, e.getMessage(), e);
                }
            }
        });
    }

    private void postError(final ArcVideoStreamCallback callback, final ArcVideoSDKErrorType type,
                           final String message, final Object value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(type, message, value);
            }
        });
    }
}
