/*
 * Builds the parent's URL pattern as Config.QINIU_LOCATION, then the image name, then a suffix.
 * Three constructor chains supply the suffix: a given string, a single width, or a width and
 * height, and each chain ends in a parent constructor. Unlike the parent's chain, these default
 * adjustViewWidth to false.
 */
package com.telberia.bao.baojia.tool;

import com.telberia.bao.baojia.Config;

import java.io.File;

public class QiniuImageInflacter extends InternetImageInflacter {

	public QiniuImageInflacter() {
		// An empty suffix makes each URL just the location plus the name.
		this("");
	}

	public QiniuImageInflacter(String urlSuffix) {
		this(null, urlSuffix);
	}

	public QiniuImageInflacter(File diskCacheFolder, String urlSuffix) {
		this(false, diskCacheFolder, urlSuffix);
	}

	public QiniuImageInflacter(boolean useMemoryCache, File diskCacheFolder,
	                           String urlSuffix) {
		this(useMemoryCache, false, diskCacheFolder, urlSuffix);
	}

	public QiniuImageInflacter(boolean useMemoryCache, boolean adjustViewWidth,
	                           File diskCacheFolder, String urlSuffix) {
		// The suffix becomes part of a format string, so String.format reads any % in it.
		super(useMemoryCache, adjustViewWidth, diskCacheFolder, Config.QINIU_LOCATION
				+ "%s" + urlSuffix);
	}

	public QiniuImageInflacter(int newSidePixel) {
		this((File) null, newSidePixel);
	}

	public QiniuImageInflacter(File diskCacheFolder, int newSidePixel) {
		this(false, diskCacheFolder, newSidePixel);
	}

	public QiniuImageInflacter(boolean useMemoryCache, File diskCacheFolder,
	                           int newSidePixel) {
		this(useMemoryCache, false, diskCacheFolder, newSidePixel);
	}

	public QiniuImageInflacter(boolean useMemoryCache, boolean adjustViewWidth,
	                           File diskCacheFolder, int newSidePixel) {
		// With newSidePixel 200, inflact(view, "a.jpg") requests QINIU_LOCATION +
		// "a.jpg?imageView/1/w/200" but caches it under "a.jpg", so different sizes of one name
		// share cache entries.
		super(useMemoryCache, adjustViewWidth, diskCacheFolder, Config.QINIU_LOCATION
				+ "%s" + "?imageView/1/w/" + newSidePixel);
	}

	public QiniuImageInflacter(int newWidthPixel, int newHeightPixel) {
		this((File) null, newWidthPixel, newHeightPixel);
	}

	public QiniuImageInflacter(File diskCacheFolder, int newWidthPixel,
	                           int newHeightPixel) {
		this(false, diskCacheFolder, newWidthPixel, newHeightPixel);
	}

	public QiniuImageInflacter(boolean useMemoryCache, File diskCacheFolder,
	                           int newWidthPixel, int newHeightPixel) {
		this(useMemoryCache, false, diskCacheFolder, newWidthPixel, newHeightPixel);
	}

	public QiniuImageInflacter(boolean useMemoryCache, boolean adjustViewWidth,
	                           File diskCacheFolder, int newWidthPixel, int newHeightPixel) {
		super(useMemoryCache, adjustViewWidth, diskCacheFolder, Config.QINIU_LOCATION
				+ "%s" + "?imageView/1/w/" + newWidthPixel + "/h/" + newHeightPixel);
	}

}
