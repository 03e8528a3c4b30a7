/*
 * Checks form input against regular expressions; a null argument throws NullPointerException.
 */
package cn.com.calrizo.bride.util;

/**
 * 表单校验
 */
public class Helper {

	/**
	 * 手机号: 11 digits starting with 1
	 */
	public static boolean isPhone(String phone) {
		return phone.matches("^1\\d{10}$");
	}

	public static boolean isEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
