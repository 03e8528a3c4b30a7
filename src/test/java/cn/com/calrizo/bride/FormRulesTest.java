/*
 * Drives the suggestion and registration forms through each validation refusal in turn, reading
 * the toast that each submit raises, and checks the phone and email format helpers directly. Each
 * form step fills fields so that only the next check fails, and each form test ends with the
 * screen still open. To reach its last two refusals, the suggestion test removes the active
 * network and points bride.api at an unreachable port. It restores both afterwards.
 */
package cn.com.calrizo.bride;

import static cn.com.calrizo.bride.AccountJobsTest.clickForToast;
import static cn.com.calrizo.bride.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import cn.com.calrizo.bride.util.Helper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FormRulesTest extends AppTest {

	// Suggestion: empty, too short, no contact, bad phone, bad email; no network or no server sends nothing.
	@Test
	public void suggestionChecksInOrder() throws Exception {
		SuggestionActivity s = start(SuggestionActivity.class);
		assertEquals(s.getString(R.string.error_content_empty), clickForToast(s, R.id.btn_submit));
		type(s, R.id.et_suggestion, "abcd");
		// Four characters are refused as too short; five pass the length check.
		assertEquals(s.getString(R.string.error_content_length), clickForToast(s, R.id.btn_submit));
		type(s, R.id.et_suggestion, "abcde");
		assertEquals(s.getString(R.string.error_tel_email_empty), clickForToast(s, R.id.btn_submit));
		// With only an email given, its format error is what the toast shows.
		type(s, R.id.et_email, "bad");
		assertEquals(s.getString(R.string.error_email_illegal), clickForToast(s, R.id.btn_submit));
		// Once a ten-digit phone is added, the phone error wins over the still-bad email.
		type(s, R.id.et_tel, "1380013800");
		assertEquals(s.getString(R.string.error_tel_illegal), clickForToast(s, R.id.btn_submit));
		// The email is cleared and an eleven-digit phone entered, so every field check passes and
		// only the network and server remain.
		type(s, R.id.et_email, "");
		type(s, R.id.et_tel, "13800138000");
		ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		assertTrue(active.isConnected());
		// With no active network info, submit stops at the connectivity check; the saved info is
		// restored next.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(s.getString(R.string.network_not_connected), clickForToast(s, R.id.btn_submit));
		shadowOf(cm).setActiveNetworkInfo(active);
		String api = System.getProperty("bride.api");
		// Nothing is expected to listen on loopback port 1, so the request fails and the
		// submit-failure toast shows.
		System.setProperty("bride.api", "http://127.0.0.1:1/rlw/");
		try {
			assertEquals(s.getString(R.string.error_submit_fail), clickForToast(s, R.id.btn_submit));
		} finally {
			System.setProperty("bride.api", api);
		}
		// No dialog and an unfinished activity mean none of these submits went through as a
		// success.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(s.isFinishing());
	}

	// Register: agreement, name, email, password, repeat, equal passwords, each refused in that order.
	@Test
	public void registerChecksInOrder() throws Exception {
		RegisterActivity r = start(RegisterActivity.class);
		type(r, R.id.et_username, "新人");
		type(r, R.id.et_reg_email, "new@example.com");
		type(r, R.id.et_reg_pwd, "abc123");
		type(r, R.id.et_reg_pwd2, "abc124");
		// With the agreement box unchecked this is the first refusal, even though the passwords
		// also differ.
		assertEquals("请同意瑞丽网络服务使用协议后注册", clickForToast(r, R.id.btn_regist));
		((CheckBox) r.findViewById(R.id.cb_reg_rem)).setChecked(true);
		// With the box checked and all fields filled, the mismatch between abc123 and abc124 is
		// caught.
		assertEquals("两次输入的密码不一致", clickForToast(r, R.id.btn_regist));
		// Fields are blanked from last to first, so each pass exposes the check one step earlier.
		// A single space counting as empty shows the input is trimmed.
		int[] fields = { R.id.et_reg_pwd2, R.id.et_reg_pwd, R.id.et_reg_email, R.id.et_username };
		String[] errors = { "请再次输入密码", "密码不能为空", "邮箱不能为空", "用户名不能为空" };
		for (int i = 0; i < fields.length; i++) {
			type(r, fields[i], " ");
			assertEquals(errors[i], clickForToast(r, R.id.btn_regist));
		}
		assertFalse(r.isFinishing());
	}

	// Helper rule: phone is 11 digits starting with 1; email is name@host.domain.
	@Test
	public void phoneAndEmailFormats() {
		assertTrue(Helper.isPhone("13800138000"));
		assertFalse(Helper.isPhone("1380013800"));
		assertFalse(Helper.isPhone("23800138000"));
		assertFalse(Helper.isPhone("138001380001"));
		assertFalse(Helper.isPhone("1380013800a"));
		// The local part may hold dots and plus, and the host several labels. A dot after the @, a
		// single @ and no spaces are required.
		assertTrue(Helper.isEmail("a.b+c@mail.example.com"));
		assertFalse(Helper.isEmail("a@example"));
		assertFalse(Helper.isEmail("example.com"));
		assertFalse(Helper.isEmail("a@@example.com"));
		assertFalse(Helper.isEmail("a b@example.com"));
	}
}
