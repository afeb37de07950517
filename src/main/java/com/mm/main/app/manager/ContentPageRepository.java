/*
 * Resolves a ContentPage by its key, first from the local ObjectBox store and otherwise from the
 * content page API. The singleton opens its Box once, and getContentPage reports through a
 * ResultCallback with either the page or a failure that carries no detail. Pages fetched from the
 * network are handed to the caller, but this class does not put them into the box, so each lookup
 * of an unstored key goes back to the network.
 */
package com.mm.main.app.manager;

import android.support.annotation.NonNull;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.ContentPage_;
import com.mm.main.app.utils.ApiCallback;

import io.objectbox.Box;

import retrofit2.Response;

public final class ContentPageRepository {
    private final Box<ContentPage> contentPageBox;

    private ContentPageRepository() {
        contentPageBox = MyApplication.Companion.getBoxStore().boxFor(ContentPage.class);
    }

    /**
     * The holder class defers construction until the first getInstance call, and JVM class
     * initialization makes that happen exactly once.
     */
    private static final class InstanceHolder {
        private static final ContentPageRepository instance = new ContentPageRepository();
    }

    public static ContentPageRepository getInstance() {
        return InstanceHolder.instance;
    }

    private ContentPage findPage(String key) {
        // Returns the first page whose ContentPageKey equals key, or null when none matches.
        return contentPageBox.query().equal(ContentPage_.ContentPageKey, key).build().findFirst();
    }

    public void getContentPage(String contentPageId, final ResultCallback<ContentPage> callback) {
        ContentPage contentPage = findPage(contentPageId);
        if (contentPage != null) {
            callback.onSuccess(contentPage);
        } else {
            ServiceProvider.getInstance().getContentPageApi().getContentPage(contentPageId).enqueue(new ApiCallback<ContentPage>(MyApplication.appContext, false, true) {
                @Override
                public void onSuccess(Response<ContentPage> response) {
                    ContentPage contentPage = response.body();
                    // A successful response whose body is null is still reported as a failure.
                    if (contentPage != null) {
                        callback.onSuccess(contentPage);
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    // The ApiCallback handling runs first, then the caller hears onFailure;
                    // neither the Throwable nor the error response is passed on.
                    super.onThrowable(t);
                    callback.onFailure();
                }

                @Override
                public void onErrorResponse(Response<ContentPage> response) {
                    super.onErrorResponse(response);
                    callback.onFailure();
                }
            });
        }
    }
}
