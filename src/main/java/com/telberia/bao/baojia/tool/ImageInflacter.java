/*
 * Loads bitmaps into the custom ImageView on AsyncTasks, with an optional LRU memory cache, while
 * subclasses decide how a name maps to a source and how the bitmap is produced. The public
 * three-argument inflact cancels any pending task for the view and serves a memory hit at once;
 * otherwise it starts an ImageLoadTask and records it per view. The view's content description
 * holds the name it awaits, so a finished task applies its result only while the view still
 * expects that name.
 */
package com.telberia.bao.baojia.tool;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import androidx.collection.LruCache;

import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.view.ImageView;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 图片加载器
 */
public abstract class ImageInflacter {

	protected final static String TAG = "ImageInflacter";

	private final LruCache<String, Bitmap> mMemoryCache;
	private final HashMap<ImageView, AsyncTask<String, Void, Bitmap>> mLoadTaskMap;
	private final boolean mAdjustViewWidth;

	public ImageInflacter() {
		this(false);
	}

	public ImageInflacter(boolean useMemoryCache) {
		this(useMemoryCache, true);
	}

	public ImageInflacter(boolean useMemoryCache, boolean adjustViewWidth) {
		if (useMemoryCache) {
			// For a 64 MB max heap, 67108864 >> 3 >> 10 >> 3 gives 1024, and sizeOf counts in 8 KB
			// units (bytes >> 13), so the budget is about one eighth of the heap; bitmaps under 8
			// KB count as 0.
			int cacheSizeKB = (int) (Runtime.getRuntime().maxMemory() >> 3 >> 10) >> 3;
			Log.i(TAG, "create memory cache of size " + cacheSizeKB + " KB");
			mMemoryCache = new LruCache<String, Bitmap>(cacheSizeKB) {

				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight() >> (3 + 10);
				}

			};
		} else {
			mMemoryCache = null;
		}
		mAdjustViewWidth = adjustViewWidth;
		mLoadTaskMap = new HashMap<ImageView, AsyncTask<String, Void, Bitmap>>();
	}

	public abstract void inflact(ImageView imageView, String fileName);

	public final void inflact(ImageView imageView, String url, String imageName) {
		if (null == imageName)
			return;
		// Runs before the cache check so an earlier load for this view cannot later overwrite the
		// new image.
		cancel(imageView);

		if (null != mMemoryCache && mMemoryCache.get(imageName) != null) {
			Log.i(TAG, "load " + imageName + " from memory cache");
			imageView.setImageBitmap(mMemoryCache.get(imageName));
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mLoadTaskMap.put(imageView, new ImageLoadTask(imageView, imageName)
					.execute(url));
		} else {
			// Each call builds its own cached thread pool, so loads run in parallel; like any
			// AsyncTask start, this must run on the main thread.
			mLoadTaskMap
					.put(imageView,
							new ImageLoadTask(imageView, imageName)
									.executeOnExecutor(
											Executors.newCachedThreadPool(),
											url));
		}
	}

	public final void cancel(ImageView imageView) {
		if (mLoadTaskMap.containsKey(imageView)) {
			mLoadTaskMap.remove(imageView).cancel(true);
			imageView.setContentDescription(null);
		}
	}

	protected abstract Bitmap getBitmap(String path, String imageName, int imageWidth);

	private final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

		private ImageView mImageView;
		private String mImageName;

		public ImageLoadTask(ImageView imageView, String imageName) {
			mImageView = imageView;
			mImageName = imageName;
			imageView.setContentDescription(imageName);
		}

		@Override
		protected void onPreExecute() {
			mImageView.showLoading();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			if (params.length == 0)
				return null;
			int width = 0;
			String path = params[0];

			// wait until the view has been laid out and has a width
			while (mAdjustViewWidth && !isCancelled() && width <= 0) {
				width = mImageView.getWidth();
			}
			// Runs on the worker thread with width 0 when adjustment is off or the task was
			// cancelled while waiting.
			Bitmap bitmap = getBitmap(path, mImageName, width);
			if (null != mMemoryCache && null != bitmap)
				mMemoryCache.put(mImageName, bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// AsyncTask skips onPostExecute after cancel, so this removes only this task's own
			// entry; the name check then drops results the view no longer expects.
			mLoadTaskMap.remove(mImageView);
			if (!mImageName.equals(mImageView.getContentDescription()))
				return;
			if (result == null)
				mImageView.showError();
			else
				mImageView.setImageBitmap(result);
		}

	}

}
