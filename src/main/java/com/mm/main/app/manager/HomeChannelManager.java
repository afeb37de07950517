/*
 * Fetches the home channel list from the component API, either straight to a caller or into a JSON
 * file that can be read back later. cacheChannels writes the file and loadChannelsFromFile reads
 * it, so the file only has content after a successful cache run. Both callers' results go through
 * the shared Callback, and every failure is reported with status code -1.
 */
package com.mm.main.app.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mm.core.foundation.AppContext;
import com.mm.main.app.schema.HomeChannel;
import com.mm.main.app.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeChannelManager {

    public static HomeChannelManager getInstance() {
        return HomeChannelManager.SingletonHolder.instance;
    }

    /**
     * Observable.just takes a value that is already computed, so readFile runs on the calling
     * thread, and subscribeOn does not move that read. The JSON is parsed with Gson in onNext on
     * the main thread, and the parsed list goes to the callback.
     */
    public void loadChannelsFromFile(Context context, Callback callback) {
        Observable
                .just(FileUtils.readFile(context, "channel_file.json"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String result) {
                        Gson gson = new GsonBuilder().create();
                        // An anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds HomeChannel objects rather than untyped maps.
                        Type listType = new TypeToken<List<HomeChannel>>() {
                        }.getType();
                        List<HomeChannel> channels = gson.fromJson(result, listType);
                        callback.onSuccess(channels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.onError(-1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A null timestamp is passed to the channel request. The body is serialised back to JSON and
     * saved to the same file that loadChannelsFromFile reads. Failures and unsuccessful responses
     * are only printed or ignored, and no caller is told.
     */
    public void cacheChannels() {
        Call<List<HomeChannel>> call = ServiceProvider.getInstance().getComponentApi().getChannels(null);
        call.enqueue(new retrofit2.Callback<List<HomeChannel>>(){
            @Override
            public void onResponse(Call<List<HomeChannel>> call, Response<List<HomeChannel>> response) {
                if (response.isSuccessful()) {
                    Gson gson = new GsonBuilder().create();
                    Type listType = new TypeToken<List<HomeChannel>>() {
                    }.getType();
                    String json = gson.toJson(response.body(), listType);
                    if (json != null && !json.isEmpty()) {
                        FileUtils.writeFile(AppContext.getContext(), "channel_file.json", json);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<HomeChannel>> call, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * The timestamp is passed unchanged to the API. A response that is not successful reaches
     * neither callback method, and a null callback is allowed in both paths.
     */
    public void loadChannels(String timestamp, Callback callback) {
        Call<List<HomeChannel>> call = ServiceProvider.getInstance().getComponentApi().getChannels(timestamp);
        call.enqueue(new retrofit2.Callback<List<HomeChannel>>() {
            @Override
            public void onResponse(Call<List<HomeChannel>> call, Response<List<HomeChannel>> response) {
                if (response.isSuccessful() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<HomeChannel>> call, Throwable error) {
                error.printStackTrace();
                if (callback != null) {
                    callback.onError(-1, error.getMessage());
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(List<HomeChannel> channels);

        void onError(int statusCode, String message);
    }

    private static class SingletonHolder {
        private static final HomeChannelManager instance = new HomeChannelManager();
    }
}
