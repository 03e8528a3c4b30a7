/*
 * Wraps the social sharing controller for one Activity. The constructor gets the controller,
 * enables WeChat and WeChat Moments with one app id and content URL, turns SMS sharing on and
 * turns mail off. Each shareX method builds a fixed message around the given name or title, then
 * calls share, which attaches the image when one is given and opens the share panel. sharePhoto
 * instead decodes a local file path into a bitmap before attaching it.
 */
package cn.com.calrizo.bride.extra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.media.UMImage;

public class ShareManager {
	private Activity context;
	private UMSocialService controller;
	private SocializeConfig config;
	public ShareManager(Activity context){
		this.context = context;
		controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		String appId = "YOUR_WECHAT_APP_ID";
		String contetnUrl = "http://m.weddingapp.example/iphone/app/download.shtml";
		controller.getConfig().supportWXPlatform(context, appId, contetnUrl);
		controller.getConfig().supportWXCirclePlatform(context, appId, contetnUrl);

		config = controller.getConfig(); 
		config.setShareSms(true);
		config.setShareMail(false);
	}
	
	
	
	/**
	 * Later share calls use the new controller, but the config field still refers to the config of
	 * the constructor's controller.
	 */
	public void setController(UMSocialService controller) {
		this.controller = controller;
	}



	public void share(String content ,String img) {
		// With a null or empty img, any media set by an earlier share stays on the controller,
		// since nothing here clears it.
		if (!TextUtils.isEmpty(img)) {
			UMImage shareImage = new UMImage(context, img);
			controller.setShareMedia(shareImage);
		}
		controller.setShareContent(content);
		controller.openShare(context, false);
	}

	public void shareArticle(String title, String img) {
		String content = "我正在使用#婚礼时光Android客户端#查看资讯：“" + title
				+ "”，大家一起来看吧！（下载地址：http://m.weddingapp.example/iphone/app/download.shtml）";
		share(content,img);
	}

	public void shareJewelry(String name, String img) {
		String content = "璀璨光芒，许你情定一生！我正在使用#婚礼时光Android客户端#查看“" + name
				+ "”，大家一起来欣赏一下吧！（下载地址：http://m.weddingapp.example/iphone/app/download.shtml）";
		share(content, img);
	}

	public void shareBrand(String name, String img) {
		String content = "我正在使用#婚礼时光Android客户端#查看品牌“" + name
				+ "”，大家一起来看吧！（下载地址：http://m.weddingapp.example/iphone/app/download.shtml）";
		share(content, img);
		
	}

	public void sharePhoto(String title, String img) {
		String content = "我正在使用#婚礼时光Android客户端#试戴戒指：“" + title
				+ "”，快来试试吧！（下载地址：http://m.weddingapp.example/iphone/app/download.shtml）";
		if (!TextUtils.isEmpty(img)) {
			// Here img is a local file path decoded into a bitmap, unlike share, which passes the
			// string straight to UMImage.
			UMImage shareImage = new UMImage(context,
					BitmapFactory.decodeFile(img));
			controller.setShareMedia(shareImage);
		}
		controller.setShareContent(content);
		controller.openShare(context, false);

	}
	
	/**
	 * Forwards an Activity result to the Sina SSO handler, when one is configured, and only for
	 * the Sina request code, so authorization can complete.
	 */
	public void sinaSSO(int requestCode, int resultCode, Intent data){
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		if(ssoHandler != null){
			// 新浪微博SSO授权的请求码
			if(requestCode == 64132){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
