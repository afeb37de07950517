/*
 * Loads, scales, stores and uploads photos, and reads the device's image library into albums and
 * path lists. Most work runs in DeferredAsyncTask background tasks, and results are posted back to
 * the main thread through a Handler on the main Looper. Every upload and form submission first
 * writes each Bitmap to a JPEG in the app's internal cache through saveBitmapToCacheFile, which
 * scales it to at most 1000 pixels wide. The resulting file then goes into a map of multipart
 * RequestBody parts. The return and review submissions count pending images with a Stack and send
 * the request once the last image callback has popped it.
 */
package com.mm.main.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.FeedbackItem;
import com.mm.main.app.checkout.PhotoGroup;
import com.mm.main.app.checkout.PickRequest;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.request.IdentificationSaveRequest;
import com.mm.main.app.schema.request.OrderReturnRequest;
import com.mm.main.app.schema.response.CreateReviewResponse;
import com.mm.main.app.schema.response.SubmitReturnResponse;
import com.mm.main.app.schema.response.UploadPhotoResponse;
import com.mm.main.app.storage.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.jdeferred.android.DeferredAsyncTask;

import retrofit2.Call;

// ============================================================================
// PhotoUtil - 图片处理工具类
// ============================================================================
// 功能分类：
//   1. 图片加载：从 URI/路径加载 Bitmap，支持缩放和旋转
//   2. 图片上传：上传封面、头像、帖子图等
//   3. 图片保存：保存 Bitmap 到缓存目录或存储
//   4. 相册管理：加载相册列表和图片路径
//   5. 文件管理：缓存目录、帖子目录、裁剪临时文件
//   6. 工具方法：方形填充、退款/评价提交等
// ============================================================================

public class PhotoUtil {

	/**
	 * 上传图片类型枚举
	 */
	public enum UploadType {
		/**
		 * Each constant picks one endpoint in uploadPhotoByType: PROFILE, COVER and the two
		 * alternatives go to the user API, and POST goes to the post service.
		 */
		PROFILE,                    // 头像
		COVER,                      // 封面
		POST,                       // 帖子图片
		PROFILE_ALTERNATIVE,        // 头像（备用接口）
		COVER_ALTERNATIVE           // 封面（备用接口）
	}

	// ============ 回调接口定义 ============

	public interface DrawableCallback {
		/**
		 * loadDrawable calls these synchronously on the caller's thread; onFailure is used when
		 * resolving the resource throws.
		 */
		void onLoaded(Drawable drawable);
		void onFailure();
	}

	/**
	 * loadAlbums posts onLoaded to the main thread, and posts onFailure when the MediaStore query
	 * returns no cursor or zero rows.
	 */
	public interface AlbumListCallback {
		void onLoaded(ArrayList<PhotoGroup> albumList);
		void onFailure();
	}

	/**
	 * loadGalleryPaths posts onLoaded to the main thread, but calls onFailure directly inside the
	 * background task when the activity is null.
	 */
	public interface PathListCallback {
		void onLoaded(ArrayList<String> pathList);
		void onFailure();
	}

	// ====================================================================
	// 1. 图片加载方法
	// ====================================================================

	public static void loadPhotoFromUri(final StorefrontActivity activity,
										final Uri imageUri,
										final BitmapCallback callback) throws IOException {
		// Decoding starts only from the permission callback, after READ_EXTERNAL_STORAGE is
		// available (request code 8899); an IOException raised there is caught and dropped, so the
		// caller gets no callback in that case.
		PermissionManager.getInstance().requestPermission(
			() -> {
				try {
					decodeAndRotatePhoto(activity, imageUri, callback);
				} catch (IOException e) {
				}
			},
			activity,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			8899
		);
	}

	/**
	 * 解码并旋转图片（内部方法）
	 *
	 * @param activity 上下文
	 * @param imageUri 图片 URI
	 * @param callback 加载回调
	 * @throws IOException 文件读取异常
	 */
	private static void decodeAndRotatePhoto(StorefrontActivity activity, Uri imageUri, BitmapCallback callback) throws IOException {
		// Everything below runs off the main thread; the callback is only ever reached through a
		// post to the main Looper.
		DeferredAsyncTask.execute(() -> {
			// A null URI gets onComplete instead of onLoaded, so callers must handle both methods.
			if (imageUri == null) {
				new Handler(Looper.getMainLooper()).post(callback::onComplete);
				return;
			}

			InputStream inputStream = null;
			try {
				inputStream = activity.getContentResolver().openInputStream(imageUri);
			} catch (FileNotFoundException e) {
				AppLogger.debug("PhotoUtil", e.getMessage());
			}

			// First pass: inJustDecodeBounds fills only outWidth and outHeight without allocating
			// pixels, which is all calculateInSampleSize needs.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);

			// With a 1000x1000 target, a 4000x3000 image gets inSampleSize 2 and decodes to
			// 2000x1500.
			options.inSampleSize = calculateInSampleSize(options, 1000, 1000);

			// The bounds pass has consumed the stream and a content stream cannot be rewound, so
			// it is closed here and a fresh one opened for the pixel pass.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					AppLogger.debug("PhotoUtil", e.getMessage());
				}
			}

			try {
				inputStream = activity.getContentResolver().openInputStream(imageUri);
			} catch (FileNotFoundException e) {
				AppLogger.debug("PhotoUtil", e.getMessage());
			}

			// Second pass decodes real pixels at the reduced size; the bitmap is null if the
			// stream could not be opened or decoded.
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					AppLogger.debug("PhotoUtil", e.getMessage());
				}
			}

			// EXIF is read from a third, separate stream; -1 (unknown) and 0 both leave the bitmap
			// as decoded, so only 90, 180 and 270 cause a rotation.
			int rotation = readExifRotation(activity, imageUri);
			if (rotation > 0 && bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				// Builds a rotated copy with filtering; width and height swap for 90 and 270
				// degrees.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}

			// The lambda below needs an effectively final reference, and bitmap was reassigned
			// above.
			Bitmap finalBitmap = bitmap;
			new Handler(Looper.getMainLooper()).post(() -> {
				// If the activity is finishing by the time the post runs, the callback is skipped
				// and receives nothing.
				if (!activity.isFinishing()) {
					callback.onLoaded(finalBitmap);
				}
			});
		});
	}

	/**
	 * 计算图片采样率
	 *
	 * @param options 位图选项（含原始尺寸）
	 * @param reqWidth 目标宽度
	 * @param reqHeight 目标高度
	 * @return 采样率
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Doubles the factor while both halved sides, divided by it, still reach the requested
		// size, so the result is a power of two that keeps the decoded image at least reqWidth by
		// reqHeight. Example: 3000x2000 with 1000x1000 gives halves 1500x1000, which pass at 1 and
		// fail at 2 (750), so the result is 2. An image with either side already at or below the
		// target, such as 5000x800, stays at 1.
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * 读取图片 EXIF 旋转信息
	 *
	 * @param activity 上下文
	 * @param imageUri 图片 URI
	 * @return 旋转角度（0/90/180/270），-1 表示无法读取或方向未知
	 */
	private static int readExifRotation(StorefrontActivity activity, Uri imageUri) {
		// Opens its own stream so the decoding streams above are not disturbed; -1 is returned
		// when the URI cannot be opened.
		InputStream inputStream = null;
		try {
			inputStream = activity.getContentResolver().openInputStream(imageUri);
		} catch (FileNotFoundException e) {
			AppLogger.debug("PhotoUtil", e.getMessage());
		}

		if (inputStream == null) {
			return -1;
		}

		// -1 survives for orientation values outside the four listed, such as mirrored ones, and
		// when parsing throws.
		int rotation = -1;
		try {
			ExifInterface exif = new ExifInterface(inputStream);
			// A missing orientation tag defaults to ORIENTATION_NORMAL, giving 0 rather than -1.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				case ExifInterface.ORIENTATION_NORMAL:
					rotation = 0;
					break;
			}
		} catch (IOException e) {
			AppLogger.reportException("PhotoUtil", e, e.getMessage(), "imagePath[" + imageUri.getPath() + "]");
		}

		// Reached whether or not EXIF parsing failed; inputStream is non-null here because of the
		// early return above.
		try {
			inputStream.close();
		} catch (IOException e) {
			AppLogger.debug("PhotoUtil", e.getMessage());
		}

		return rotation;
	}

	// ====================================================================
	// 2. 图片上传方法
	// ====================================================================

	/**
	 * 上传图片（按类型）
	 *
	 * @param bitmap 位图
	 * @param uploadType 上传类型
	 * @param callback 上传回调
	 */
	public static void uploadPhotoByType(Bitmap bitmap, final UploadType uploadType, final ApiCallback<UploadPhotoResponse> callback) {
		// The bitmap is first saved to a cache file with a timestamp name, and the upload starts
		// from onFileReady on the main thread. onSuccess, the path for a null bitmap, is left
		// empty, so in that case nothing is uploaded and callback gets no call.
		saveBitmapWithTimestamp(bitmap, new FileCallback() {
			@Override
			public void onFileReady(File file) {
				Map<String, RequestBody> parts = new ConcurrentHashMap<>();
				RequestBody fileBody = RequestBody.create(
					MediaType.parse("image/*"),
					file);
				// The key carries the file name into the part header: written as a part name it
				// becomes name="file"; filename="123.jpg".
				parts.put(String.format("file\"; filename=\"%s", file.getName()), fileBody);

				Call<UploadPhotoResponse> response = null;
				if (uploadType == UploadType.COVER) {
					response = ServiceProvider.getInstance().getUserApi().uploadCoverImage(parts);
				} else if (uploadType == UploadType.PROFILE) {
					response = ServiceProvider.getInstance().getUserApi().uploadProfileImage(parts);
				} else if (uploadType == UploadType.POST) {
					response = ServiceProvider.getInstance().getPostService().uploadPhoto(parts);
				} else if (uploadType == UploadType.PROFILE_ALTERNATIVE) {
					response = ServiceProvider.getInstance().getUserApi().uploadProfileAlternateImage(parts);
				} else if (uploadType == UploadType.COVER_ALTERNATIVE) {
					response = ServiceProvider.getInstance().getUserApi().uploadCoverAlternateImage(parts);
				}

				// Only a null uploadType matches no branch, and in that case no request is sent.
				if (response != null) {
					response.enqueue(callback);
				}
			}

			@Override
			public void onSuccess() {}
		});
	}

	/**
	 * 上传图片并附带用户 KEY
	 *
	 * @param userKey 用户 KEY
	 * @param bitmap 位图
	 * @param callback 上传回调
	 */
	public static void uploadPhotoWithUserKey(final String userKey, Bitmap bitmap, final ApiCallback<UploadPhotoResponse> callback) {
		// Uses a random UUID name so concurrent uploads do not overwrite each other's cache file;
		// the UserKey travels as a text/plain part next to the image.
		saveBitmapToCacheFile(StringUtils2.randomUuid() + ".jpg", bitmap, new FileCallback() {
			@Override
			public void onFileReady(File file) {
				Map<String, RequestBody> parts = new ConcurrentHashMap<>();
				RequestBody fileBody = RequestBody.create(
					MediaType.parse("image/*"),
					file);

				RequestBody userKeyBody = RequestBody.create(
					MediaType.parse("text/plain"),
					userKey);

				parts.put(String.format("file\"; filename=\"%s", file.getName()), fileBody);
				parts.put("UserKey", userKeyBody);

				ServiceProvider.getInstance().getUserApi().uploadCuratorImage(parts).enqueue(callback);
			}

			@Override
			public void onSuccess() {}
		});
	}

	// ====================================================================
	// 3. 图片保存方法
	// ====================================================================

	/**
	 * 保存 Bitmap 到缓存文件
	 *
	 * @param fileName 文件名
	 * @param bitmap 位图
	 * @param callback 保存回调
	 */
	public static void saveBitmapToCacheFile(String fileName, Bitmap bitmap, FileCallback callback) {
		// Chain: background task, then scaleBitmapToWidth (which posts to the main thread), then
		// another background task that compresses and writes, then onFileReady posted to the main
		// thread.
		DeferredAsyncTask.execute(() -> {
			// Posts onSuccess when the name is empty or the bitmap is null; callers in this class
			// treat onSuccess as the no-file outcome.
			if (TextUtils.isEmpty(fileName) || bitmap == null) {
				new Handler(Looper.getMainLooper()).post(callback::onSuccess);
			}
			scaleBitmapToWidth(bitmap, new BitmapCallback() {
				@Override
				public void onLoaded(final Bitmap scaledBitmap) {
					DeferredAsyncTask.execute(() -> {
						ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
						// JPEG at quality 90 is built fully in memory before the file is touched.
						scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArray);
						byte[] byteData = byteArray.toByteArray();
						// The file lives in the internal cache dir, the same folder
						// loadCachedImage and getCacheFilePath read. createNewFile is a no-op for
						// an existing name, and FileOutputStream truncates it, so the same name
						// overwrites older content.
						final File file = new File(MyApplication.appContext.getCacheDir(), fileName);
						try {
							file.createNewFile();
							FileOutputStream outputStream = new FileOutputStream(file);
							try {
								outputStream.write(byteData);
								outputStream.flush();
							} finally {
								outputStream.close();
							}
						} catch (IOException e) {
							AppLogger.debug("PhotoUtil", e.getMessage());
						}
						new Handler(Looper.getMainLooper()).post(() -> {
							// A null callback is tolerated; the file is still written.
							if (callback != null) {
								callback.onFileReady(file);
							}
						});
					});
				}

				@Override
				public void onComplete() {}
			});
		});
	}

	/**
	 * 获取应用缓存目录
	 */
	public static File getAppCacheDir() {
		// Builds the mymm folder under the external cache dir on first use and returns the File
		// whether or not mkdirs succeeded.
		File file = new File(MyApplication.appContext.getExternalCacheDir() + "/mymm/");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取帖子图片目录
	 */
	public static File getPostDir() {
		// Same path that createPostImageFile and getPostImageFile build inline.
		File file = new File(MyApplication.appContext.getExternalCacheDir() + "/mymm/post/");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 创建帖子图片文件
	 */
	public static File createPostImageFile() {
		File dir = new File(MyApplication.appContext.getExternalCacheDir() + "/mymm/post/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Names the file by current milliseconds and creates it empty, so the returned path exists
		// on disk; two calls in the same millisecond return the same file.
		File file = new File(MyApplication.appContext.getExternalCacheDir() + "/mymm/post/", System.currentTimeMillis() + ".jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获取指定名称的帖子图片文件
	 */
	public static File getPostImageFile(String filename) {
		File dir = new File(MyApplication.appContext.getExternalCacheDir() + "/mymm/post/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// ".jpg" is appended to the given name; an existing file is returned untouched, with its
		// content kept.
		File photoFile = new File(MyApplication.appContext.getExternalCacheDir() + "/mymm/post/", filename + ".jpg");
		if (!photoFile.exists()) {
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return photoFile;
	}

	/**
	 * 创建裁剪临时缓存目录
	 */
	public static void createCropCacheDir() {
		// Creates mymm/post/crpo/. getCropTempFile does not create this folder, so this must run
		// first or its createNewFile fails and only a stack trace is printed.
		File cacheDir = new File(getAppCacheDir().getAbsolutePath(), "post/crpo/");
		AppLogger.info("CacheFile", "createCacheDir=" + cacheDir.getAbsolutePath());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * 获取裁剪临时文件
	 */
	public static File getCropTempFile(String time) {
		// Any earlier file for the same time string is deleted and recreated, so the caller always
		// receives an empty file.
		File tempFile = new File(MyApplication.appContext.getExternalCacheDir() + "/mymm/post/crpo/", "CropCacheFile" + time + ".jpg");
		AppLogger.info("CacheFile", "getCropTempFile=" + tempFile.getAbsolutePath());
		if (tempFile.exists()) {
			tempFile.delete();
		}
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempFile;
	}

	/**
	 * 裁剪并保存位图
	 */
	public static void cropAndSaveBitmap(Bitmap bitmap, String time, FileCallback callback) {
		// createScaledBitmap with the bitmap's own width and height keeps its size; the platform
		// returns the source itself in that case.
		DeferredAsyncTask.execute(() -> {
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArray);

			byte[] byteData = byteArray.toByteArray();
			// temp_<time>.jpg receives the raw JPEG bytes; an existing copy is deleted here and
			// recreated by createNewFile in the write step below.
			File tempFile = new File(getAppCacheDir().getAbsolutePath(), "temp_" + time + ".jpg");
			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				tempFile.delete();
			}

			// post_crop_<time>.jpg is the target for BitmapUtils.rotateAndSaveFile and also the
			// fallback result if the write step throws.
			final File cropFile = new File(getAppCacheDir().getAbsolutePath(), "post_crop_" + time + ".jpg");
			if (!cropFile.exists()) {
				try {
					cropFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			File resultFile = cropFile;
			try {
				tempFile.createNewFile();
				FileOutputStream outputStream = new FileOutputStream(tempFile);
				outputStream.write(byteData);
				// FileOutputStream is unbuffered, so the bytes written just above are already in
				// the file when rotateAndSaveFile reads it, even though flush and close come
				// after.
				resultFile = BitmapUtils.rotateAndSaveFile(tempFile.getAbsolutePath(), cropFile.getAbsolutePath());
				outputStream.flush();
				outputStream.close();
			} catch (IOException e) {
				AppLogger.debug("PhotoUtil", e.getMessage());
			}
			// The callback gets whatever rotateAndSaveFile returned, or cropFile after an
			// IOException.
			final File finalCropFile = resultFile;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (callback != null) {
					callback.onFileReady(finalCropFile);
				}
			});
		});
	}

	/**
	 * 缩放位图到目标宽度
	 */
	public static void scaleBitmapToWidth(Bitmap srcBitmap, BitmapCallback callback) {
		// Widths above 1000 are scaled to exactly 1000 with height kept in proportion: 4000x3000
		// becomes 1000x750 (3000 * 1000 / 4000). Narrower bitmaps pass through as the same object.
		// Null or recycled input posts onComplete instead of onLoaded.
		DeferredAsyncTask.execute(() -> {
			if (srcBitmap != null && !srcBitmap.isRecycled()) {
				final Bitmap resultBitmap = srcBitmap.getWidth() > 1000
						? Bitmap.createScaledBitmap(srcBitmap, 1000, srcBitmap.getHeight() * 1000 / srcBitmap.getWidth(), true)
						: srcBitmap;
				new Handler(Looper.getMainLooper()).post(() -> {
					if (callback != null) {
						callback.onLoaded(resultBitmap);
					}
				});
			} else {
				new Handler(Looper.getMainLooper()).post(() -> {
					if (callback != null) {
						callback.onComplete();
					}
				});
			}
		});
	}

	/**
	 * 保存 Bitmap（指定文件名）
	 */
	public static void saveBitmapNamed(Bitmap bitmap, String baseName, FileCallback callback) {
		// The caller passes a base name without extension.
		saveBitmapToCacheFile(baseName + ".jpg", bitmap, callback);
	}

	/**
	 * 保存 Bitmap（使用时间戳文件名）
	 */
	public static void saveBitmapWithTimestamp(Bitmap bitmap, FileCallback callback) {
		// The millisecond timestamp is the name, so two saves in the same millisecond share a
		// file.
		saveBitmapToCacheFile(new Date().getTime() + ".jpg", bitmap, callback);
	}

	/**
	 * 加载缓存图片
	 */
	public static void loadCachedImage(String filename, boolean hasExt, final BitmapCallback callback) {
		// Reads from the internal cache dir that saveBitmapToCacheFile writes to; hasExt controls
		// whether ".jpg" is appended, matching files saved with or without an extension.
		File file = new File(MyApplication.appContext.getCacheDir() + File.separator + filename + (hasExt ? ".jpg" : ""));
		loadBitmapFromPath(file.getAbsolutePath(), callback);
	}

	/**
	 * 获取缓存文件路径
	 */
	public static String getCacheFilePath(String filename) {
		// Always appends ".jpg", so it only matches files saved through saveBitmapNamed or with an
		// explicit extension.
		return MyApplication.appContext.getCacheDir() + File.separator + filename + ".jpg";
	}

	/**
	 * 复制缓存文件
	 */
	public static void copyCacheFile(String oldName, String newName) {
		// Both arguments are base names resolved through getCacheFilePath; a failed copy is only
		// logged.
		File srcFile = new File(getCacheFilePath(oldName));
		File destFile = new File(getCacheFilePath(newName));
		try {
			FileUtils.copyFile(srcFile, destFile);
		} catch (IOException e) {
			AppLogger.debug("PhotoUtil", e.getMessage());
		}
	}

	// ====================================================================
	// 4. 表单提交方法
	// ====================================================================

	/**
	 * 上传身份证件信息
	 */
	public static void uploadIdentification(IdentificationSaveRequest identification, ApiCallback<okhttp3.ResponseBody> responseCallback) {
		// The four identity fields are always sent as text/plain parts; OrderKey is added only
		// when non-empty.
		Map<String, RequestBody> parts = new ConcurrentHashMap<>();
		RequestBody firstNameBody = RequestBody.create(
			MediaType.parse("text/plain"),
			identification.getFirstName());

		RequestBody lastNameBody = RequestBody.create(
			MediaType.parse("text/plain"),
			identification.getLastName());

		RequestBody userKeyBody = RequestBody.create(
			MediaType.parse("text/plain"),
			identification.getUserKey());

		RequestBody idNumberBody = RequestBody.create(
			MediaType.parse("text/plain"),
			identification.getIdentificationNumber());

		parts.put("FirstName", firstNameBody);
		parts.put("LastName", lastNameBody);
		parts.put("UserKey", userKeyBody);
		parts.put("IdentificationNumber", idNumberBody);
		if (!TextUtils.isEmpty(identification.getOrderKey())) {
			RequestBody orderKeyBody = RequestBody.create(
				MediaType.parse("text/plain"),
				identification.getOrderKey());
			parts.put("OrderKey", orderKeyBody);
		}
		ServiceProvider.getInstance().getIdentificationApi().saveIdentification(parts).enqueue(responseCallback);
	}

	/**
	 * 提交退货请求（创建或更新退货）
	 */
	public static void submitOrderReturn(List<Bitmap> imageList, OrderReturnRequest returnRequest, ApiCallback<SubmitReturnResponse> responseCallback) {
		// parts is shared by every image callback, and imageStack serves only as a counter of
		// images still being saved.
		final Map<String, RequestBody> parts = new ConcurrentHashMap<>();
		final Stack imageStack = new Stack();

		// These eight fields are sent as text/plain on every request; the boxed values are turned
		// into text with toString.
		final RequestBody orderKeyBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderKey());
		final RequestBody userKeyBody = RequestBody.create(MediaType.parse("text/plain"), UserSession.getInstance().getUserKey());
		final RequestBody merchantIdBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getMerchantId().toString());
		final RequestBody descriptionBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getDescription());
		final RequestBody skuIdBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getSkuId().toString());
		final RequestBody qtyBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getQtyReturned().toString());
		final RequestBody taxInvoiceBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getIsTaxInvoiceBack().toString());
		final RequestBody reasonIdBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderReturnReasonId().toString());

		parts.put("OrderKey", orderKeyBody);
		parts.put("UserKey", userKeyBody);
		parts.put("MerchantId", merchantIdBody);
		parts.put("Description", descriptionBody);
		parts.put("SkuId", skuIdBody);
		parts.put("QtyReturned", qtyBody);
		parts.put("IsTaxInvoiceBack", taxInvoiceBody);
		parts.put("OrderReturnReasonId", reasonIdBody);

		// Optional fields are added only when present; CourierId must also be non-empty, and
		// OrderReturnKey is checked with TextUtils.isEmpty.
		if (returnRequest.getComments() != null) {
			parts.put("Comments", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getComments()));
		}
		if (returnRequest.getCourierId() != null && !returnRequest.getCourierId().isEmpty()) {
			parts.put("CourierId", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getCourierId()));
		}
		if (returnRequest.getConsignmentNumber() != null) {
			parts.put("ConsignmentNumber", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getConsignmentNumber()));
		}
		if (!TextUtils.isEmpty(returnRequest.getOrderReturnKey())) {
			parts.put("OrderReturnKey", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderReturnKey()));
		}
		if (returnRequest.getLocationExternalCode() != null) {
			parts.put("LocationExternalCode", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getLocationExternalCode().toString()));
		}
		if (returnRequest.getOrderReturnResponseId() != null) {
			parts.put("OrderReturnResponseId", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderReturnResponseId().toString()));
		}
		if (returnRequest.getOrderReturnConditionId() != null) {
			parts.put("OrderReturnConditionId", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderReturnConditionId().toString()));
		}

		// An empty OrderReturnKey means the return is created; otherwise the existing return is
		// updated.
		final Runnable send = () -> (TextUtils.isEmpty(returnRequest.getOrderReturnKey())
			? ServiceProvider.getInstance().getReturnService().createReturnMultipart(parts)
			: ServiceProvider.getInstance().getReturnService().updateReturnMultipart(parts)).enqueue(responseCallback);
		// The index lives in a one-element array so the loop can advance it while inner classes
		// still capture it.
		final int[] photoIndex = {0};
		for (Bitmap bitmap : imageList) {
			// The cache file has no extension, e.g. returnPhoto_0; the part key adds ".jpg" to the
			// name, and the distinct file names keep the keys apart.
			String filename = "returnPhoto_" + photoIndex[0];
			FileCallback fileCallback = new FileCallback() {
				@Override
				public void onFileReady(File file) {
					if (file != null) {
						RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
						parts.put(String.format("Image\"; filename=\"%s", file.getName() + "_" + photoIndex[0] + ".jpg"), fileBody);
					}
					// A null bitmap ends in onSuccess rather than onFileReady, so it still counts
					// down and the request is sent without that image.
					notifyDone();
				}

				@Override
				public void onSuccess() {
					notifyDone();
				}

				private void notifyDone() {
					// Each finished image pops one entry, and the request goes out when the stack
					// empties. The push after the save call is fine because the save's callbacks
					// come from a background task and a main-thread post, never from inside the
					// call.
					imageStack.pop();
					if (imageStack.size() == 0) {
						send.run();
					}
				}
			};
			saveBitmapToCacheFile(filename, bitmap, fileCallback);
			photoIndex[0]++;
			imageStack.add(fileCallback);
		}
		// With no images no callback ever fires, so the request is sent here instead.
		if (imageList.isEmpty()) {
			send.run();
		}
	}

	/**
	 * 提交退货请求（附带争议原因 OrderDisputeReasonId）
	 */
	public static void submitOrderReturnAlt(List<Bitmap> imageList, OrderReturnRequest returnRequest, boolean useAlt, ApiCallback<SubmitReturnResponse> responseCallback) {
		final Map<String, RequestBody> parts = new ConcurrentHashMap<>();
		final Stack imageStack = new Stack();

		final RequestBody orderKeyBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderKey());
		final RequestBody userKeyBody = RequestBody.create(MediaType.parse("text/plain"), UserSession.getInstance().getUserKey());
		final RequestBody merchantIdBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getMerchantId().toString());
		final RequestBody descriptionBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getDescription());
		final RequestBody skuIdBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getSkuId().toString());
		final RequestBody qtyBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getQtyReturned().toString());
		final RequestBody taxInvoiceBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getIsTaxInvoiceBack().toString());
		final RequestBody reasonIdBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderReturnReasonId().toString());
		final RequestBody disputeReasonBody = RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderDisputeReasonId().toString());

		parts.put("OrderKey", orderKeyBody);
		parts.put("UserKey", userKeyBody);
		parts.put("MerchantId", merchantIdBody);
		parts.put("Description", descriptionBody);
		parts.put("SkuId", skuIdBody);
		parts.put("QtyReturned", qtyBody);
		parts.put("IsTaxInvoiceBack", taxInvoiceBody);
		parts.put("OrderReturnReasonId", reasonIdBody);
		parts.put("OrderDisputeReasonId", disputeReasonBody);

		if (returnRequest.getComments() != null) {
			parts.put("Comments", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getComments()));
		}
		if (returnRequest.getCourierId() != null && !returnRequest.getCourierId().isEmpty()) {
			parts.put("CourierId", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getCourierId()));
		}
		if (returnRequest.getConsignmentNumber() != null) {
			parts.put("ConsignmentNumber", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getConsignmentNumber()));
		}
		if (!TextUtils.isEmpty(returnRequest.getOrderReturnKey())) {
			parts.put("OrderReturnKey", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderReturnKey()));
		}
		if (returnRequest.getLocationExternalCode() != null) {
			parts.put("LocationExternalCode", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getLocationExternalCode().toString()));
		}
		if (returnRequest.getOrderReturnResponseId() != null) {
			parts.put("OrderReturnResponseId", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderReturnResponseId().toString()));
		}
		if (returnRequest.getOrderReturnConditionId() != null) {
			parts.put("OrderReturnConditionId", RequestBody.create(MediaType.parse("text/plain"), returnRequest.getOrderReturnConditionId().toString()));
		}

		// useAlt picks the request-dispute endpoint, otherwise return-dispute; there is no
		// create-or-update choice here.
		final Runnable send = () -> (useAlt
			? ServiceProvider.getInstance().getReturnService().requestDisputeMultipart(parts)
			: ServiceProvider.getInstance().getReturnService().returnDisputeMultipart(parts)).enqueue(responseCallback);
		final int[] photoIndex = {0};
		for (Bitmap bitmap : imageList) {
			String filename = "returnPhoto_" + photoIndex[0];
			FileCallback fileCallback = new FileCallback() {
				@Override
				public void onFileReady(File file) {
					if (file != null) {
						RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
						parts.put(String.format("Image\"; filename=\"%s", file.getName() + "_" + photoIndex[0] + ".jpg"), fileBody);
					}
					notifyDone();
				}

				@Override
				public void onSuccess() {
					notifyDone();
				}

				private void notifyDone() {
					imageStack.pop();
					if (imageStack.size() == 0) {
						send.run();
					}
				}
			};
			saveBitmapToCacheFile(filename, bitmap, fileCallback);
			photoIndex[0]++;
			imageStack.add(fileCallback);
		}
		if (imageList.isEmpty()) {
			send.run();
		}
	}

	/**
	 * 提交商品评价
	 */
	public static void submitProductReview(List<FeedbackItem> feedbackItems, String orderShipmentKey, ApiCallback<CreateReviewResponse> responseCallback) {
		// Keys containing "[SkuId]" sort ahead of any key without it; all other keys follow
		// natural string order.
		final ConcurrentSkipListMap<String, RequestBody> parts = new ConcurrentSkipListMap<>((o1, o2) -> {
			if (o1.contains("[SkuId]")) {
				return -1;
			} else if (o2.contains("[SkuId")) {
				return 1;
			} else {
				return o1.compareTo(o2);
			}
		});
		final Stack imageStack = new Stack();

		RequestBody orderShipmentKeyBody = RequestBody.create(MediaType.parse("text/plain"), orderShipmentKey);
		RequestBody userKeyBody = RequestBody.create(MediaType.parse("text/plain"), UserSession.getInstance().getUserKey());
		RequestBody descriptionRatingBody = null;
		RequestBody serviceRatingBody = null;
		RequestBody logisticsRatingBody = null;
		// A fresh random UUID per submission serves as the CorrelationKey part.
		final RequestBody correlationKeyBody = RequestBody.create(MediaType.parse("text/plain"), StringUtils2.randomUuid());
		int[] skuItemIndex = {0};
		boolean hasImages = false;

		for (FeedbackItem feedbackItem : feedbackItems) {
			// An item without an order item carries the shop-level ratings; if several such items
			// exist, the last one wins.
			if (feedbackItem.getOrderItem() == null) {
				descriptionRatingBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(feedbackItem.getDescriptionRating()));
				serviceRatingBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(feedbackItem.getServiceRating()));
				logisticsRatingBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(feedbackItem.getDeliveryRating()));
			} else {
				RequestBody itemSkuIdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(feedbackItem.getOrderItem().getSkuId()));
				RequestBody itemDescBody = RequestBody.create(MediaType.parse("text/plain"), feedbackItem.getComment());
				RequestBody itemRatingBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(feedbackItem.getRating()));

				// Per-SKU fields use indexed keys, e.g. Skus[0][SkuId], Skus[0][Description] and
				// Skus[0][Rating] for the first rated item.
				parts.put("Skus[" + skuItemIndex[0] + "][SkuId]", itemSkuIdBody);
				parts.put("Skus[" + skuItemIndex[0] + "][Description]", itemDescBody);
				parts.put("Skus[" + skuItemIndex[0] + "][Rating]", itemRatingBody);
				skuItemIndex[0]++;

				if (feedbackItem.getImages() != null && !feedbackItem.getImages().isEmpty()) {
					hasImages = true;
					// Numbering restarts at 1 for each item: SKU 42's second image is cached as
					// Image_42_2 and sent with filename Image_42_2.jpg.
					int[] photoIndex = {1};
					for (Bitmap bitmap : feedbackItem.getImages()) {
						String imageKey = "Image_" + feedbackItem.getOrderItem().getSkuId();
						FileCallback fileCallback = new FileCallback() {
							@Override
							public void onFileReady(File file) {
								if (file != null) {
									RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
									parts.put(String.format("%s\"; filename=\"%s", imageKey, file.getName() + ".jpg"), fileBody);
								}
								notifyDone();
							}

							@Override
							public void onSuccess() {
								notifyDone();
							}

							private void notifyDone() {
								imageStack.pop();
								if (imageStack.size() == 0) {
									// Sent once the last image callback empties the stack. When
									// this method is called on the main thread, the fixed parts
									// added after the loop are already in the map, since image
									// callbacks are posted there.
									ServiceProvider.getInstance().getReviewApi().createReviewWithImages(parts).enqueue(responseCallback);
								}
							}
						};
						saveBitmapToCacheFile(imageKey + "_" + photoIndex[0], bitmap, fileCallback);
						photoIndex[0]++;
						imageStack.add(fileCallback);
					}
				}
			}
		}

		parts.put("OrderShipmentKey", orderShipmentKeyBody);
		parts.put("UserKey", userKeyBody);
		// ConcurrentSkipListMap rejects null values, so these three puts need the list to contain
		// an item without an order item that set the rating bodies.
		parts.put("ProductDescriptionRating", descriptionRatingBody);
		parts.put("ServiceRating", serviceRatingBody);
		parts.put("LogisticsRating", logisticsRatingBody);
		parts.put("CorrelationKey", correlationKeyBody);
		// Without images no callback will fire, so the review is sent directly.
		if (!hasImages) {
			ServiceProvider.getInstance().getReviewApi().createReviewWithImages(parts).enqueue(responseCallback);
		}
	}

	// ====================================================================
	// 5. 相册管理方法
	// ====================================================================

	/**
	 * 保存位图到相册文件
	 */
	public static void saveBitmapToFile(Activity activity, Bitmap bitmap, String filename, StringCallback stringCallback) {
		// A null filename returns without any callback, and a null or recycled bitmap calls
		// onCancel directly on the background thread.
		DeferredAsyncTask.execute(() -> {
			if (bitmap != null && !bitmap.isRecycled()) {
				if (filename == null) {
					return;
				}
				File file = null;
				// The public MyMM Images folder is used only when external storage reports
				// MEDIA_MOUNTED; otherwise the file goes to an app-private directory.
				if (isExternalStorageMounted()) {
					file = getExternalPhotoFile(filename);
				} else {
					file = getInternalPhotoFile(filename);
				}
				FileOutputStream outputStream = null;
				File resultFile = file;
				boolean saved = false;
				try {
					outputStream = new FileOutputStream(file);
					// Quality 100 is used here, unlike the quality 90 used for uploads.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					outputStream.flush();
					saved = true;
				} catch (IOException e) {
					// A failed write deletes the partial file, and the callback then gets
					// onCancel.
					file.delete();
					AppLogger.debug("PhotoUtil", e.getMessage());
				} finally {
					// 关闭失败时不写入媒体库
					try {
						if (outputStream != null) {
							outputStream.close();
						}
						if (saved) {
							insertImageToMediaStore(resultFile.getPath(), activity);
						}
					} catch (IOException e) {
						AppLogger.reportException("PhotoUtil", e, e.getMessage(), "fileName[" + filename + "]");
					}
				}
				// The callback outcome depends only on saved, so a failure while closing still
				// reports success with the path.
				final boolean fileSaved = saved;
				new Handler(Looper.getMainLooper()).post(() -> {
					if (stringCallback != null && resultFile != null && fileSaved) {
						stringCallback.onSuccess(resultFile.getAbsolutePath());
					} else if (stringCallback != null) {
						stringCallback.onCancel();
					}
				});
			} else if (stringCallback != null) {
				stringCallback.onCancel();
			}
		});
	}

	/**
	 * 获取外部存储照片文件
	 */
	private static File getExternalPhotoFile(String filename) {
		// An existing file with the same name is deleted first, so the new save replaces it.
		File storageDir = new File(Environment.getExternalStorageDirectory() + "/MyMM Images");
		String imageFileName = filename + ".jpg";
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		File imageFile = new File(storageDir, imageFileName);
		if (imageFile.exists()) {
			imageFile.delete();
		}
		return imageFile;
	}

	/**
	 * 获取内部存储照片文件
	 */
	private static File getInternalPhotoFile(String filename) {
		// Mode 0 is Context.MODE_PRIVATE; an existing file is not deleted here, but
		// FileOutputStream truncates it on open.
		File storageDir = new ContextWrapper(MyApplication.appContext).getDir("MyMM Images", 0);
		String imageFileName = filename + ".jpg";
		return new File(storageDir, imageFileName);
	}

	/**
	 * 插入图片到系统媒体库
	 */
	private static void insertImageToMediaStore(final String filePath, final Activity activity) {
		// The raw keys are the MediaStore column names for date taken, MIME type and file path.
		// The insert runs only once WRITE_EXTERNAL_STORAGE is available (request code 1000), and
		// any exception is reported with the path.
		final ContentValues values = new ContentValues();
		values.put("datetaken", System.currentTimeMillis());
		values.put("mime_type", "image/jpg");
		values.put("_data", filePath);

		PermissionManager.PermissionCallback callback = () -> {
			try {
				MyApplication.appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} catch (Exception e) {
				AppLogger.reportException("PhotoUtil", e, e.getMessage(), "filePath", filePath);
			}
		};
		PermissionManager.getInstance().requestPermission(callback, activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
	}

	/**
	 * 检查外部存储是否可用
	 */
	private static boolean isExternalStorageMounted() {
		// Only exact MEDIA_MOUNTED counts, so read-only media send saves to internal storage.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 加载相册图片路径列表
	 */
	public static void loadGalleryPaths(Activity activity, PathListCallback callback) {
		// Returns file paths newest first by date_added, skipping any path that contains "/tmp/".
		DeferredAsyncTask.execute(() -> {
			ArrayList<String> pathList = new ArrayList<>();
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection = new String[]{"_data", "bucket_display_name"};
			if (activity == null) {
				callback.onFailure();
				return;
			}
			// A null cursor skips the loop, and an empty list is delivered through onLoaded rather
			// than onFailure.
			Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, "date_added DESC");
			if (cursor != null) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
				// _data column.
				int dataIndex = cursor.getColumnIndexOrThrow("_data");
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataIndex);
					if (!path.contains("/tmp/")) {
						pathList.add(path);
					}
				}
				cursor.close();
			}
			new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(pathList));
		});
	}

	/**
	 * 从路径加载位图
	 */
	public static void loadBitmapFromPath(String path, final BitmapCallback callback) {
		// An empty path or a missing file posts onComplete; only an existing file is decoded, and
		// that happens in the background.
		if (TextUtils.isEmpty(path)) {
			new Handler(Looper.getMainLooper()).post(callback::onComplete);
		} else {
			File file = new File(path);
			if (file.exists()) {
				decodeBitmapFromPath(file.getAbsolutePath(), callback);
			} else {
				new Handler(Looper.getMainLooper()).post(callback::onComplete);
			}
		}
	}

	/**
	 * 从路径解码位图
	 */
	private static void decodeBitmapFromPath(final String path, final BitmapCallback callback) {
		// Same two-pass subsampling as decodeAndRotatePhoto with a 1000x1000 target, but without
		// EXIF rotation or an activity check; a failed decode delivers null to onLoaded.
		DeferredAsyncTask.execute(() -> {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = calculateInSampleSize(options, 1000, 1000);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(bitmap));
		});
	}

	/**
	 * 填充位图为正方形
	 */
	public static Bitmap padToSquare(Bitmap bitmap) {
		// The side is the larger of width, height and 1000. An 800x600 bitmap is centred on a
		// white 1000x1000 square at (100, 200), and 1200x900 gives a 1200 square at (0, 150). Odd
		// gaps round the offset down, and the source bitmap is left unchanged.
		int maxDim = Math.max(Math.max(bitmap.getWidth(), bitmap.getHeight()), 1000);
		Bitmap squareBitmap = Bitmap.createBitmap(maxDim, maxDim, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(squareBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(
			bitmap,
			(squareBitmap.getWidth() - bitmap.getWidth()) / 2,
			(squareBitmap.getHeight() - bitmap.getHeight()) / 2,
			null);
		return squareBitmap;
	}

	/**
	 * 加载相册列表
	 */
	public static void loadAlbums(Context context, final AlbumListCallback callback) {
		DeferredAsyncTask.execute(() -> {
			final ArrayList<PhotoGroup> albumList = new ArrayList<>();
			// Bucket names already seen, used to decide whether an image joins an existing album
			// or starts a new one.
			Vector<String> titleVector = new Vector<>();
			String[] projection = new String[]{"bucket_display_name", "_data", "_id"};
			String orderBy = "_id DESC";
			Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Cursor cursor = context.getContentResolver().query(uriExternal, projection, null, null, orderBy);
			PhotoGroup allPhotosGroup = new PhotoGroup();
			// No cursor or zero rows posts onFailure, and no album list is built.
			if (cursor == null || cursor.getCount() <= 0) {
				if (cursor != null) {
					cursor.close();
				}
				new Handler(Looper.getMainLooper()).post(callback::onFailure);
				return;
			}
			if (cursor.moveToFirst()) {
				int bucketIndex = cursor.getColumnIndex("bucket_display_name");
				int dataIndex = cursor.getColumnIndex("_data");
				int idIndex = cursor.getColumnIndex("_id");
				do {
					String bucketName = cursor.getString(bucketIndex);
					String imagePath = cursor.getString(dataIndex);
					String imageId = cursor.getString(idIndex);
					PickRequest imageItem = new PickRequest();
					imageItem.setTitle(bucketName);
					imageItem.setFilePath(imagePath);
					// Position holds the MediaStore _id parsed as an int.
					imageItem.setPosition(Integer.valueOf(imageId).intValue());
					// Finds the existing album by linear title search and appends the image.
					if (titleVector.contains(bucketName)) {
						for (PhotoGroup group : albumList) {
							if (group.getTitle().equals(bucketName)) {
								group.getImages().add(imageItem);
								break;
							}
						}
					} else {
						// A new album takes its first, most recent image's path as subtitle and
						// gets a camera entry ahead of its images.
						PhotoGroup newGroup = new PhotoGroup();
						newGroup.setCount(imageItem.getPosition());
						newGroup.setTitle(bucketName);
						newGroup.setSubtitle(imageItem.getFilePath());
						PickRequest cameraButton = new PickRequest();
						cameraButton.setSource(PickRequest.PickSource.CAMERA);
						newGroup.getImages().add(cameraButton);
						newGroup.getImages().add(imageItem);
						albumList.add(newGroup);
						titleVector.add(bucketName);
					}
					// The same PickRequest object sits in both the bucket album and the all-photos
					// group, so this retitle also changes the entry inside the bucket album.
					imageItem.setTitle(StringUtils2.getLocalizedString("LB_CA_PHOTO_ALBUM"));
					allPhotosGroup.getImages().add(imageItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
			if (allPhotosGroup.getImages().size() > 0) {
				// The subtitle is taken before the camera entry is inserted at index 0, so it is
				// the newest real image's path.
				allPhotosGroup.setSubtitle(allPhotosGroup.getImages().get(0).getFilePath());
			}
			allPhotosGroup.getImages().add(0, new PickRequest(PickRequest.PickSource.CAMERA));
			allPhotosGroup.setTitle(StringUtils2.getLocalizedString("LB_CA_PHOTO_ALBUM"));
			// The all-photos group goes first, ahead of the per-bucket albums in the order they
			// were found.
			albumList.add(0, allPhotosGroup);
			new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(albumList));
		});
	}

	/**
	 * 加载绘制资源
	 */
	public static void loadDrawable(int resId, final DrawableCallback callback) {
		// Runs synchronously on the caller's thread; any exception, such as an unknown resource
		// id, turns into onFailure.
		try {
			Drawable drawable = ContextCompat.getDrawable(MyApplication.appContext, resId);
			if (callback != null) {
				callback.onLoaded(drawable);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onFailure();
			}
		}
	}
}
