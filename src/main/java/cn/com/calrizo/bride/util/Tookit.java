/*
 * Static helpers for screens: asynchronous image loading through Universal Image Loader, activity
 * launches, media-scanner broadcasts, progress dialogs and toasts. It also provides a network
 * check that toasts when offline, height scaling to screen width, layout inflation and Umeng event
 * logging. Both image helpers initialize the shared ImageLoader singleton lazily, guarded by the
 * static imageloaderIsInited flag, before displaying.
 */
package cn.com.calrizo.bride.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.calrizo.bride.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Tookit {

	public static void display(Context context, String url, ImageView iv, int bgResId) {
		// An empty or null URL returns at once, leaving whatever the ImageView already shows and
		// skipping loader initialization.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The singleton is initialized only on the first call from either display helper; later
		// calls keep that configuration and leave the config built here unused.
		if (!imageloaderIsInited) {
			imageLoader.init(config);
			imageloaderIsInited = true;
		}
		// The same resource is shown while loading, on failure and for an empty URI.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showStubImage(bgResId)
				.showImageOnFail(bgResId).showImageForEmptyUri(bgResId).build();
		imageLoader.displayImage(url, iv, displayOptions);
	}

	/**
	 * Shared by both display helpers; true after the first ImageLoader.init.
	 */
	public static boolean imageloaderIsInited = false;

	/**
	 * 图片按宽度拉伸显示
	 * 
	 * @param defaultResId
	 *            加载中、失败及空地址时显示的图片, 不大于0时不设置
	 */
	public static void displayWidthOnly(Context context, String url, ImageView iv, int defaultResId) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageloaderIsInited) {
			imageLoader.init(config);
			imageloaderIsInited = true;
		}
		DisplayImageOptions displayOptions;
		// Both branches use EXACTLY_STRETCHED; only a positive resource id adds placeholder
		// images.
		if (defaultResId > 0) {
			displayOptions = new DisplayImageOptions.Builder().showStubImage(defaultResId)
					.showImageOnFail(defaultResId).showImageForEmptyUri(defaultResId)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		} else {
			displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		}
		imageLoader.displayImage(url, iv, displayOptions);
	}

	public static void startActivity(Context context, Class clazz) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		context.startActivity(intent);
	}

	public static void refreshAlbum(Context context, File file) {
		// Asks the media scanner to index the file so it appears in the gallery.
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(intent);
	}

	public static void refreshAlbum(Context context, String filename) {
		File file = new File(filename);
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(intent);
	}

	public static ProgressDialog createProgressDialog(Activity context, String title, String msg, boolean isCancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setMessage(msg);
		dialog.setCancelable(isCancelable);
		return dialog;
	}

	public static ProgressDialog createProgressDialog(Activity context, int msgId) {
		String msg = context.getResources().getString(msgId);
		// These convenience overloads build a cancelable spinner with no title.
		return createProgressDialog(context, null, msg, true);
	}

	public static ProgressDialog createProgressDialog(Activity context, String msg) {
		return createProgressDialog(context, null, msg, true);
	}

	/**
	 * 判断是否连接网络
	 * 
	 * @return 有网络返回true, 无网络返回false
	 */
	public static boolean isActiveNetwork(Context context) {
		// Returns false and shows the network-not-connected toast, so callers need not show their
		// own message.
		if (NetworkUtil.isActiveNetworkConnected(context)) {
			return true;
		} else {
			notNetToast(context);
			return false;
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int msgId) {
		String msg = context.getResources().getString(msgId);
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int msgId, int duration) {
		String msg = context.getResources().getString(msgId);
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 无网络提示
	 */
	public static void notNetToast(Context context) {
		String msg = context.getResources().getString(R.string.network_not_connected);
		showToast(context, msg);
	}
	
	public static int caculateImageHeight(int originalWidth, int originalHeight){
		
		// Scales the height to fit the screen width, then subtracts 5. For example, a screen width
		// of 720 and a 1000×500 image give 720*500/1000 - 5 = 355. The math is integer, and
		// originalWidth must be nonzero.
		return Client.screenWidth * originalHeight / originalWidth - 5;
		
	}
	
	public static View inflate(Context context, int layoutId){
		// With a null root, the layout_ attributes on the layout's root element are not applied.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
	
	public static void event(Context context, String event){
		MobclickAgent.onEvent(context, event);
	}
}
