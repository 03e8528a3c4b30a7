// Stand-in for Umeng social SDK's SocializeConfig: keeps the platform settings and uses none of
// them (the share goes through Android's chooser). There is no Sina single sign-on.
package com.umeng.socialize.bean;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {
	private boolean shareSms;
	private boolean shareMail;

	public void supportWXPlatform(Context context, String appId, String contentUrl) {
		Log.d("SocializeConfig", "WeChat " + appId + " " + contentUrl);
	}

	public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		Log.d("SocializeConfig", "WeChat moments " + appId + " " + contentUrl);
	}

	public void setShareSms(boolean shareSms) {
		this.shareSms = shareSms;
	}

	public void setShareMail(boolean shareMail) {
		this.shareMail = shareMail;
	}

	/** Always null: no Sina login here. */
	public UMSsoHandler getSinaSsoHandler() {
		return null;
	}
}
