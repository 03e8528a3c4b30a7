// Stand-in for Umeng social SDK's UMSsoHandler (single sign-on result handler): does nothing.
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
