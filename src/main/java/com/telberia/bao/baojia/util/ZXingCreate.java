/*
 * Builds QR code bitmaps with ZXing and loads bitmaps from URLs. createQRImage sizes a square from
 * the screen width, encodes the content into a BitMatrix, copies it into black and white ARGB
 * pixels and, when a logo is given, hands the result to addLogo, which draws the logo at about one
 * fifth of the width over the centre of a new bitmap. getBitmap works on its own, downloading and
 * decoding an image. Exceptions do not escape the public methods.
 */
package com.telberia.bao.baojia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class ZXingCreate {

	/**
	 * 生成二维码图片
	 *
	 * @param context
	 * @param content 二维码内容
	 */
	public static Bitmap createQRImage(Context context, String content,
									   Bitmap logo) {
		// context must be an Activity for the screen-width cast; any other Context throws, is
		// caught below and gives null. The size is width / 5 * 3 in integer steps: 1080 gives 648.
		try {
			if (content == null || "".equals(content)) {
				return null;
			}

			// 圖片大小
			int photoSize = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth() / 5 * 3;

			// 二维码的参数
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 编码方式
			// Level H keeps the code readable with roughly 30% of it damaged, which leaves room
			// for a logo over the centre.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 容错等级
			hints.put(EncodeHintType.MARGIN, 3); // 设置边距

			// 生成二维码
			BitMatrix bitMatrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, photoSize, photoSize, hints);
			// One int per cell in row-major order, index y * photoSize + x; a size of 648 needs
			// 419904 entries.
			int[] pixels = new int[photoSize * photoSize];

			// 生成图片像素点
			for (int y = 0; y < photoSize; y++) {
				for (int x = 0; x < photoSize; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and unset ones opaque white.
						pixels[y * photoSize + x] = 0xff000000;
					} else {
						pixels[y * photoSize + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(photoSize, photoSize,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, photoSize, 0, 0, photoSize, photoSize);

			// 添加图片
			if (logo != null) {
				bitmap = addLogo(bitmap, logo);
			}

			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 图片上添加图片
	 *
	 * @param bitmap
	 * @param logo
	 * @return
	 */
	private static Bitmap addLogo(Bitmap bitmap, Bitmap logo) {
		if (bitmap == null) {
			return null;
		}
		if (logo == null) {
			return bitmap;
		}
		int photoWidth = bitmap.getWidth();
		int photoHeight = bitmap.getHeight();
		int logoWidth = logo.getWidth();
		int logoHight = logo.getHeight();
		// A zero-sized base gives null, while a zero-sized logo leaves the base unchanged.
		if (photoWidth == 0 || photoHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHight == 0) {
			return bitmap;
		}

		float smallScale = 5f;

		// logo大小为二维码整体大小的1/5
		float scaleFactor = photoWidth * 1.0f / smallScale / logoWidth;
		Bitmap mbitmap = Bitmap.createBitmap(photoWidth, photoHeight,
				Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(mbitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			// Scaling about the centre means the logo, placed centred in unscaled coordinates,
			// stays centred after shrinking.
			canvas.scale(scaleFactor, scaleFactor, photoWidth / 2, photoHeight / 2);
			canvas.drawBitmap(logo, (photoWidth - logoWidth) / 2,
					(photoHeight - logoHight) / 2, null);
			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			// A drawing failure yields null, which createQRImage then returns in place of the
			// plain code.
			mbitmap = null;
			e.getStackTrace();
		}
		return mbitmap;
	}

	/**
	 * 讲图片URL转化为Bitmap
	 *
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		URLConnection conn = null;
		InputStream is = null;

		try {
			URL url = new URL(path);
			conn = url.openConnection();
			// The cast needs an http or https URL. A length of 0 or -1 (unknown) uses the
			// default buffer size.
			int length = ((HttpURLConnection) conn).getContentLength();
			conn.connect();

			is = conn.getInputStream();
			BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length)
					: new BufferedInputStream(is);
			// decodeStream returns null when the data is not a decodable image, so callers get
			// null then as well.
			bitmap = BitmapFactory.decodeStream(bis);

			bis.close();
			is.close();
		} catch (Exception e) {
			// Any failure, including a non-HTTP URL failing the cast above, is logged and leaves
			// bitmap null.
			Log.i("lkh", e.toString());
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			// Disconnecting releases the HTTP connection whether or not the download succeeded.
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
		}

		return bitmap;
	}
}
