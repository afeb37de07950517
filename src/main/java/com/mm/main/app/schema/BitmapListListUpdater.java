package com.mm.main.app.schema;

import android.graphics.Bitmap;

import com.mm.main.app.preference.DefaultImages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/*
* This is  a utility class designed to keep a pool of OOM potential objects (bitmap) and organize
* the objects into a list to then trigger "onComplete" action when all the objects have been received.
*
* Each update counts as one processed url; the update that completes the count builds the final
* list in the order of the urls, using a default image for any url without a bitmap.
* */

public abstract class BitmapListListUpdater {

    /**
     * Iteration order of this list fixes the order of the bitmaps passed to onComplete.
     */
    private final List<String> urls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Bitmap> pool = new ConcurrentHashMap<>();
    private final AtomicInteger processCount= new AtomicInteger(0);

    BitmapListListUpdater(List<String> urls){

        this.urls.clear();
        this.urls.addAll(urls);
    }

    public void updateBitmap(String url, Bitmap bitmap){

        // ConcurrentHashMap rejects null keys and values, so a null url or bitmap throws here
        // before the count advances.
        pool.put(url,bitmap);
        finish();
    }


    private void finish(){

        // Fires only on the update that makes the count equal the url count. Later updates never
        // fire again, a repeated url still counts once more, and an empty url list never fires.
        if(urls.size() == processCount.incrementAndGet()){
            List<Bitmap> finalBitmaps = new ArrayList<>();
            for(String url : urls){
                Bitmap bitmap = pool.get(url);
                if(bitmap != null){
                    finalBitmaps.add(bitmap);
                } else {
                    finalBitmaps.add(DefaultImages.placeholder);
                }
            }
            onComplete(finalBitmaps);
        }
    }

    public abstract void onComplete(List<Bitmap> bitmaps);

}
