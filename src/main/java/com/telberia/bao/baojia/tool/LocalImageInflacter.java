/*
 * Loads images from local files, resolving names against an optional folder, and decodes each one
 * on the worker thread at the width the base class supplies.
 */
package com.telberia.bao.baojia.tool;

import android.graphics.Bitmap;

import com.telberia.bao.baojia.util.BitmapUtils;
import com.telberia.bao.baojia.util.Log;
import com.telberia.bao.baojia.view.ImageView;

import java.io.File;

public class LocalImageInflacter extends ImageInflacter {

	private final File mFolder;

	public LocalImageInflacter() {
		this(null);
	}

	public LocalImageInflacter(File folder) {
		this(false, folder);
	}

	public LocalImageInflacter(boolean useMemoryCache, File folder) {
		this(useMemoryCache, true, folder);
	}

	public LocalImageInflacter(boolean useMemoryCache, boolean adjustViewWidth,
	                           File folder) {
		super(useMemoryCache, adjustViewWidth);
		this.mFolder = folder;
	}

	/**
	 * Passes the full path for loading and the bare file name as the cache key.
	 */
	public final void inflact(ImageView imageView, File file) {
		inflact(imageView, file.getPath(), file.getName());
	}

	@Override
	public void inflact(ImageView imageView, String imageName) {
		// Without a folder the argument is a path and its last segment is the key; with one, the
		// argument is a name inside the folder.
		if (null == mFolder)
			inflact(imageView, imageName, new File(imageName).getName());
		else
			inflact(imageView, new File(mFolder, imageName).getPath(), imageName);
	}

	@Override
	protected final Bitmap getBitmap(String path, String imageName, int imageWidth) {
		Log.i(TAG, "load " + imageName + " from " + path + ", image width "
				+ imageWidth);
		return BitmapUtils.getBitmap(new File(path), imageWidth);
	}

}
