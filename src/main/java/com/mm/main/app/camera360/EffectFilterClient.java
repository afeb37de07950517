/*
 * Callers pass a filter, the picture and any Resource from an earlier call. With a valid Resource,
 * applyFilter goes straight to submitEffect. Otherwise it fetches an upload token, upload sends
 * the JPEG to the host named in the token, and only a successful upload leads to submitEffect.
 * Every step reports through a single ResultCallback. A network error, an unsuccessful status or
 * an unusable body at any step ends in onFailure, and no later step runs.
 */
package com.mm.main.app.camera360;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.mm.main.app.camera360.api.FileUploadApi;
import com.mm.main.app.camera360.api.ImageEffectApi;
import com.mm.main.app.camera360.schema.Resource;
import com.mm.main.app.camera360.schema.Result;
import com.mm.main.app.manager.HttpManager;
import com.mm.main.app.preference.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Applies a Camera360 cloud filter to a picture: the picture is uploaded once (an upload token
 * names its key and upload host), then the effect is requested for that key. The resource of an
 * earlier upload is reused, so trying several filters on one picture uploads it only once. The
 * effect service is reached at the configured server host.
 */
public final class EffectFilterClient {

    /** The service's filter names; FilterImageRvItem.filterType holds one for Camera360 items. */
    public enum FilterType {
    }

    /**
     * onSuccess hands back the Resource that was used, so the caller can pass it as lastResource
     * for the next filter. On Android, Retrofit delivers these calls on the main thread.
     */
    public interface ResultCallback {
        void onSuccess(@NonNull Resource resource, @NonNull Result result);

        void onFailure();
    }

    private EffectFilterClient() {
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpManager.getInstance().getPlainClient())
                .build();
    }

    public static void applyFilter(FilterType filterType, Bitmap source, Context context, Resource lastResource,
                                   ResultCallback callback) {
        ImageEffectApi effectApi = retrofit(ServerConfig.getInstance().getHost()).create(ImageEffectApi.class);
        // With a valid earlier resource, both the token request and the upload are skipped.
        if (lastResource != null && lastResource.isValid()) {
            submitEffect(effectApi, filterType, lastResource, callback);
            return;
        }
        // A missing body or an invalid resource counts as failure just like an error status,
        // because upload needs its key, token and upload host.
        effectApi.fetchUploadToken("true").enqueue(new Callback<Resource>() {
            @Override
            public void onResponse(Call<Resource> call, Response<Resource> response) {
                Resource resource = response.body();
                if (!response.isSuccessful() || resource == null || !resource.isValid()) {
                    callback.onFailure();
                    return;
                }
                upload(effectApi, filterType, source, resource, callback);
            }

            @Override
            public void onFailure(Call<Resource> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    private static void upload(ImageEffectApi effectApi, FilterType filterType, Bitmap source, Resource resource,
                               ResultCallback callback) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The bitmap is compressed in memory at quality 90; source must not be recycled yet.
        source.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Map<String, RequestBody> file = new HashMap<>();
        file.put("key", RequestBody.create(MediaType.parse("text/plain"), resource.getKey()));
        // The map key ends the part name early and appends a filename, so the part is sent as name
        // "file" with filename "<key>.jpg".
        file.put("file\"; filename=\"" + resource.getKey() + ".jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()));
        // The token is sent as its own form field next to the key and the file.
        MultipartBody.Part token = MultipartBody.Part.createFormData("token", resource.getToken());
        // The upload goes to the resource's upload host, not the configured server. Only the
        // status is checked here; the upload's Result body is ignored.
        retrofit(resource.getUphost()).create(FileUploadApi.class).uploadFile(file, token).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    submitEffect(effectApi, filterType, resource, callback);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /** Full strength, no rotation, no mirroring. */
    private static void submitEffect(ImageEffectApi effectApi, FilterType filterType, Resource resource,
                                     ResultCallback callback) {
        // Success needs both a successful status and a body. result.isValid is not checked here,
        // so the caller receives the Result as parsed.
        effectApi.submitEffect(resource.getKey(), filterType.name(), "100", "0", "0", "0").enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Result result = response.body();
                if (response.isSuccessful() && result != null) {
                    callback.onSuccess(resource, result);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
