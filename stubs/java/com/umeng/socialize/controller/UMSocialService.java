// Stand-in for Umeng social SDK's UMSocialService: openShare hands the content to Android's own
// share chooser (ACTION_SEND), as text/plain, or image/* with the picture as EXTRA_STREAM when it
// is a local file or a bitmap (saved to the external cache first); a web picture's URL goes into
// the text. It logs in to nothing and sends nothing itself.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void openShare(Activity activity, boolean forceStatic) {
		String text = shareContent == null ? "" : shareContent;
		File image = null;
		if (shareMedia != null && shareMedia.getBitmap() != null) {
			image = new File(activity.getExternalCacheDir(), "share.png");
			try {
				FileOutputStream out = new FileOutputStream(image);
				shareMedia.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				image = null;
			}
		} else if (shareMedia != null && shareMedia.getUrl() != null) {
			if (shareMedia.getUrl().startsWith("http://") || shareMedia.getUrl().startsWith("https://")) {
				text = text + " " + shareMedia.getUrl();
			} else {
				image = new File(shareMedia.getUrl());
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
