/*
 * Global static state: the current user and the screen size, refreshed by BaseActivity.onCreate.
 */
package cn.com.calrizo.bride.util;

import cn.com.calrizo.bride.entity.User;

/**
 * 客户端全局信息: 当前登录用户和屏幕尺寸.
 */
public class Client {
	/** 当前登录用户, null表示未登录 */
	public static User user;
	public static int screenWidth;
	public static int screenHeight;
}
