// Stand-in for Umeng social SDK's UMImage: a picture to share, given as a URL or local file path,
// or as a Bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	private String url;
	private Bitmap bitmap;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The URL or file path given, or null for a bitmap. */
	public String getUrl() {
		return url;
	}

	/** The bitmap given, or null for a URL or path. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
