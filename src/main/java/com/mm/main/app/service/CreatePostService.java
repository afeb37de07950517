/*
 * Publishes a post in the background. onStartCommand collects the post, photo files, tag sources
 * and share channels from the intent and the CollageSelection singleton, and the queued intent
 * then runs uploadPhotos. Photos are compressed to JPEG cache files and uploaded one at a time,
 * each yielding one image key. When every photo has a key, buildPostImages attaches SKU and brand
 * tags and savePost hands the post to PostCache. The result is reported by notification, the
 * POST_STATUS_KEY preference and a local broadcast; success also queues shares and clears
 * CollageSelection.
 */
package com.mm.main.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.PostImage;
import com.mm.main.app.schema.ShareObject;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.BitmapUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.NotificationUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.SharePrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 创建帖子的服务
 * Logic：
 * 1、上传photo，返回photo key
 * 2、使用photo key和商品、品牌tag组装帖子并保存
 * 3、通知结果，分享帖子并清理临时数据
 */
public class CreatePostService extends IntentService {

    /**
     * Filled in onStartCommand. In multi mode it is a copy of the CollageSelection preview list;
     * otherwise it holds one file saved from the cropped image.
     */
    private List<Uri> photoUris;
    /**
     * Copied from post.isMulti(); it selects where the photos and tag sources come from and how
     * buildPostImages pairs them.
     */
    private boolean multi = false;
    /**
     * Taken from the intent's POST_KEY extra when present, otherwise from CollageSelection.
     * buildPostImages fills its images, and savePost submits it.
     */
    private Post post;
    /**
     * Set in onComplete before building, so buildPostImages and savePost run at most once per
     * service instance.
     */
    private boolean postSubmitted = false;

    /**
     * In multi mode it holds one MediaItem per photo, read by the same index as the image keys.
     * Single mode fills it, but buildPostImages takes the tags from the post instead.
     */
    private List<MediaItem> tagSources;
    /**
     * Each start appends the current CollageSelection sections, and notifySuccess queues one share
     * per entry.
     */
    private List<ShareManager.ShareChannel> shareTargets = new ArrayList<>();

    public CreatePostService() {
        super("CreatePostService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the worker thread after onStartCommand has filled the fields. uploadPhotos only
        // subscribes, and the work continues on Rx schedulers after this method returns.
        uploadPhotos();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A post in the POST_KEY extra takes precedence and is stored back into
            // CollageSelection, so later steps share the same object.
            post = (Post) intent.getSerializableExtra("POST_KEY");
            if (post != null) {
                CollageSelection.getInstance().setPost(post);
            } else {
                post = CollageSelection.getInstance().getPost();
            }
        } else {
            post = CollageSelection.getInstance().getPost();
        }
        if (CollageSelection.getInstance().getSections() != null && !CollageSelection.getInstance().getSections().isEmpty()) {
            shareTargets.addAll(CollageSelection.getInstance().getSections());
        }
        // 1：发帖中
        SharePrefs.INSTANCE.put(getApplicationContext(),
                "POST_STATUS_KEY", Integer.valueOf(1));
        photoUris = new ArrayList<>();
        multi = post.isMulti();
        if (post.isMulti()) {
            photoUris = new ArrayList<>(CollageSelection.getInstance().getPreviews());
        } else {
            // Single mode saves the bitmap cached under CROPPED_IMG_KEY to the postimg file, so
            // photoUris holds exactly one Uri.
            photoUris.add(
                    BitmapUtils.saveBitmapAsUri(
                            ImageCache.getInstance().get(
                                    "CROPPED_IMG_KEY"), PhotoUtil.getPostImageFile("postimg").getAbsolutePath()
                    )
            );
        }
        if (multi) {
            tagSources = new ArrayList<>(CollageSelection.getInstance().getBackup());
        } else {
            tagSources = CollageSelection.getInstance().getItems();
            // Falls back to the backup list when the current items are null or empty.
            if (tagSources == null || tagSources.isEmpty()) {
                tagSources = CollageSelection.getInstance().getBackup();
            }
        }
        // IntentService's own onStartCommand queues the intent for the worker thread that calls
        // onHandleIntent, so all the setup above must come first.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs only after buildPostImages has copied the brand positions into tags; nulling the brand
     * list any earlier would drop the brand tags in single mode. PostCache's callback then picks
     * the success or failure path.
     */
    private void savePost() {
        CollageSelection.getInstance().setPost(post);
        post.setBrandList(null);
        PostCache.getInstance().submitPost(post, new PostCache.FetchCallback() {
            @Override
            public void onSuccess() {
                CreatePostService.this.notifySuccess();
            }

            @Override
            public void onFailure() {
                CreatePostService.this.notifyFailure();
            }
        });
    }

    /**
     * Queues one POST share per channel, each with the first photo reloaded and rotated. An
     * IOException skips only that channel.
     */
    private void notifySuccess() {
        for (ShareManager.ShareChannel shareChannel : shareTargets) {
            try {
                ShareManager.getInstance().enqueue(
                        new ShareObject(
                                ShareManager.ShareType.POST,
                                shareChannel,
                                post,
                                null,
                                BitmapUtils.loadRotatedBitmap(photoUris.get(0).getPath())
                        )
                );
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        NotificationUtil.showNotification(getApplicationContext(), "ExampleApp", "发帖成功");
        // 0：发帖成功
        SharePrefs.INSTANCE.put(getApplicationContext(),
                "POST_STATUS_KEY", Integer.valueOf(0));
        // SHARE_KEY is set to true only when share channels were queued.
        Intent intent = new Intent("com.mymm.refresh.poststatus");
        if (shareTargets != null && !shareTargets.isEmpty()) {
            intent.putExtra("SHARE_KEY", true);
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // Clearing happens after the broadcast and only on success; the failure path leaves
        // CollageSelection as it was.
        CollageSelection.getInstance().clearSections();
        CollageSelection.getInstance().clearItems();
        CollageSelection.getInstance().clearOriginals();
        CollageSelection.getInstance().clearBackup();
        CollageSelection.getInstance().clearUriLists();
        CollageSelection.getInstance().clearExtraLists();
    }

    private void notifyFailure() {
        NotificationUtil.showNotification(getApplicationContext(), "ExampleApp", "发帖失败");
        // 3：发帖失败
        SharePrefs.INSTANCE.put(getApplicationContext(),
                "POST_STATUS_KEY", Integer.valueOf(3));
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.mymm.refresh.poststatus"));
    }

    /**
     * Compression runs in flatMap through Observable.just, so each file is made synchronously and
     * order is kept. concatMap then uploads one file at a time, so imageKeys follows the order of
     * photoUris, as buildPostImages needs. The limit 1.572864E06 is compared with JPEG byte counts
     * and equals 1.5 × 1024 × 1024 bytes.
     */
    private void uploadPhotos() {
        final List<String> imageKeys = new ArrayList<>();

        Observable.fromIterable(photoUris)
                .flatMap(uri -> Observable.just(compressBitmap(BitmapUtils.loadRotatedBitmap(uri.getPath()), 1.572864E06)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(photo -> {
                    final Map<String, RequestBody> photoMap = new ConcurrentHashMap<>();
                    MediaType mediaType = MediaType.parse("image/*");
                    RequestBody fileBody = RequestBody.create(mediaType, photo);
                    RequestBody key = RequestBody.create(MediaType.parse("text/plain"), UserSession.getInstance().getUserKey());
                    // Retrofit puts the map key inside name="..." in the part header, so for a
                    // file named 123.jpg this key produces name="file"; filename="123.jpg".
                    photoMap.put(String.format("file\"; filename=\"%s", photo.getName()), fileBody);
                    photoMap.put("UserKey", key);

                    return ServiceProvider.getInstance().getPostService()
                            .uploadPhotoReactive(photoMap)
                            .map(response -> {
                                // Only a non-empty PostImage adds a key; the emitted true or false
                                // is used only for logging in onNext.
                                if (!TextUtils.isEmpty(response.getPostImage())) {
                                    imageKeys.add(response.getPostImage());
                                    return true;
                                } else {
                                    return false;
                                }
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AppLogger.info("CreatePost", "on subscribe");
                    }

                    @Override
                    public void onNext(Object o) {
                        AppLogger.info("CreatePost", "save post\n photo size=" + photoUris.size() + "\nimageKeys=" + imageKeys.size());
                    }

                    // Failures anywhere in the chain land here, such as a bitmap load error, the
                    // RuntimeException from compressBitmap or a failed upload, and each is
                    // reported as a failed post.
                    @Override
                    public void onError(Throwable throwable) {
                        notifyFailure();
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.info("CreatePost", "upload on complete");
                        // Example: three photos with one empty PostImage leave two keys, so the
                        // second branch reports failure. Equal counts with postSubmitted already
                        // true do nothing.
                        if (photoUris.size() == imageKeys.size() && !postSubmitted) {
                            AppLogger.info("CreatePost", "save post");
                            postSubmitted = true;
                            buildPostImages(imageKeys);
                        } else if (photoUris.size() != imageKeys.size()) {
                            notifyFailure();
                        }
                    }
                });
    }

    /**
     * SKU tags get type 1 and brand tags get type 0, each carrying its place and x/y position.
     */
    private void buildPostImages(List<String> imageKeys) {
        List<PostImage> images = new ArrayList<PostImage>();

        if (multi) {
            // The loop runs over tagSources and takes the key at the same index, so tagSources
            // must not be longer than imageKeys.
            for (int index = 0, count = tagSources.size(); index < count; index++) {
                PostImage postImage = new PostImage();
                postImage.setImage(imageKeys.get(index));
                List<PostImage.PostTag> tags = new ArrayList<PostImage.PostTag>();
                MediaItem item = tagSources.get(index);
                List<Sku> skus = item.getSkus();
                if (skus != null) {
                    for (Sku sku : skus) {
                        tags.add(new PostImage.PostTag(sku.getSkuId(),
                                sku.getPlace(),
                                sku.getPositionX(),
                                sku.getPositionY(),
                                Integer.valueOf(1)));
                    }
                }
                List<Brand> brands = item.getBrands();
                if (brands != null) {
                    for (Brand brand : brands) {
                        tags.add(new PostImage.PostTag(brand.getBrandId(),
                                brand.getPlace(),
                                brand.getPositionX(),
                                brand.getPositionY(),
                                Integer.valueOf(0)));
                    }
                }
                postImage.setTags(tags);
                images.add(postImage);
            }
        } else {
            // An image is built only when the post carries none; otherwise the existing images are
            // kept.
            if (post.getImages() == null || post.getImages().isEmpty()) {
                PostImage image = new PostImage();
                image.setImage(imageKeys.get(0));
                List<PostImage.PostTag> tags = new ArrayList<PostImage.PostTag>();
                // Tags come from the post's original SKU list and its brand list, which are read
                // here before savePost nulls the brands.
                List<Sku> skus = post.getOriginalSkuList();
                if (skus != null) {
                    for (Sku sku : skus) {
                        tags.add(new PostImage.PostTag(sku.getSkuId(),
                                sku.getPlace(),
                                sku.getPositionX(),
                                sku.getPositionY(),
                                Integer.valueOf(1)));
                    }
                }
                List<Brand> brands = post.getBrandList();
                if (brands != null) {
                    for (Brand brand : brands) {
                        tags.add(new PostImage.PostTag(brand.getBrandId(),
                                brand.getPlace(),
                                brand.getPositionX(),
                                brand.getPositionY(),
                                Integer.valueOf(0)));
                    }
                }
                image.setTags(tags);
                images.add(image);
            } else {
                images.addAll(post.getImages());
            }
        }
        post.setImages(images);
        if(images.size()>0) {       //封面使用第一张图片
            post.setPostImage(images.get(0).getImage());
        }
        // Example: three images give feature 1, while one image or none gives 0; with none, the
        // cover is left unchanged.
        post.setFeature(images.size() > 1 ? 1 : 0);
        AppLogger.info("POST", post.toString());
        savePost();
    }
    //压缩到不超过阈值，并写入缓存目录的文件
    private File compressBitmap(Bitmap b, double thresh) {
        // The file is named by the current time in milliseconds and placed in the app cache
        // directory.
        String filename = new Date().getTime() + ".jpg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first attempt uses quality 100. Each later pass re-encodes the previous result at 80
        // and decodes it again, so the loss compounds until the size is within thresh or stops
        // shrinking.
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);

        // Starting at MAX_VALUE lets the first check pass. Example: 2,400,000 bytes at quality 100
        // exceed the limit, one pass at 80 gives 900,000 bytes, and the loop ends.
        int previous = Integer.MAX_VALUE;
        while (out.toByteArray().length > thresh && out.toByteArray().length < previous) {
            previous = out.toByteArray().length;
            out.reset();
            b.compress(Bitmap.CompressFormat.JPEG, 80, out);
            b = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.toByteArray().length);
        }

        byte[] buffer = out.toByteArray();
        File file = new File(MyApplication.appContext.getCacheDir(), filename);
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(buffer);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            // An IOException while writing becomes a RuntimeException, which in the upload chain
            // reaches onError and notifyFailure.
            throw new RuntimeException(e);
        }
        return file;
    }
}
