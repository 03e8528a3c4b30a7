/*
 * Drives the login, third-party login, register and suggestion screens through their views, then
 * checks the toast or dialog shown, the user kept in Client.user and whether the screen closes.
 * Several outcomes depend on a server answer, so the checks rest on an account 小雅 with password
 * 123456 already being there. Client.user is shared by all cases, which is why each case clears it
 * before it acts.
 */
package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.com.calrizo.bride.util.Client;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the toast the click (or its server answer) shows. */
	static String clickForToast(Activity a, int id) throws Exception {
		// The count is read before the click, so a toast left from an earlier step cannot end the
		// wait.
		final int before = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		await(() -> ShadowToast.shownToastCount() > before);
		return toast();
	}

	// Empty fields refused; a wrong password keeps no user; 小雅/123456 is kept and the screen closes.
	@Test
	public void loginRefusesOrKeepsUser() throws Exception {
		// Cleared first so the later null check shows the wrong password kept nothing, not a user
		// left from another test.
		Client.user = null;
		LoginActivity login = start(LoginActivity.class);
		assertEquals("用户名不能为空", clickForToast(login, R.id.btn_login));
		type(login, R.id.et_loginName, "小雅");
		assertEquals("密码不能为空", clickForToast(login, R.id.btn_login));
		type(login, R.id.et_password, "654321");
		// With both fields filled the empty-field checks pass and the wrong password is refused.
		assertEquals("密码错误", clickForToast(login, R.id.btn_login));
		assertNull(Client.user);
		assertFalse(login.isFinishing());
		type(login, R.id.et_password, "123456");
		assertEquals("登录成功", clickForToast(login, R.id.btn_login));
		assertEquals("小雅", Client.user.getNickname());
		assertTrue(login.isFinishing());
	}

	// Sina / Tencent open LinkLoginActivity with the link; its page text is read back as the user,
	// and only from a page on the link's host.
	@Test
	public void thirdPartyLoginReadsPageAsUser() throws Exception {
		int[] buttons = { R.id.v_sinaLogin, R.id.v_tencentLogin };
		String[] users = { "微博新娘", "QQ新郎" };
		for (int i = 0; i < buttons.length; i++) {
			final LoginActivity login = start(LoginActivity.class);
			login.findViewById(buttons[i]).performClick();
			// The next activity may start only after the click's work finishes, hence the wait.
			await(() -> shadowOf(login).peekNextStartedActivity() != null);
			Intent intent = started(login);
			assertEquals(LinkLoginActivity.class.getName(), intent.getComponent().getClassName());
			String link = intent.getStringExtra("link");
			LinkLoginActivity page = start(LinkLoginActivity.class, intent);
			WebView web = (WebView) page.findViewById(R.id.webview);
			assertEquals(link, shadowOf(web).getLastLoadedUrl());
			WebViewClient client = shadowOf(web).getWebViewClient();
			String html;
			// Fetches the page here so its text can be handed to the JavaScript bridge the way the
			// page would hand it.
			try (InputStream in = new URL(link).openStream()) {
				html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Strips tags and undoes two entities to get the visible text, so "<b>a &amp; b</b>"
			// becomes "a & b".
			String text = html.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&amp;", "&");
			Client.user = null;
			// A page finished on another host must not let the following showSource set a user;
			// the null check after it shows this.
			client.onPageFinished(web, "http://elsewhere.example/login");
			page.new InJavaScriptLocalObj().showSource(text);
			assertNull(Client.user);
			// Once the page has finished on the link itself, the same text is taken as the user.
			client.onPageFinished(web, link);
			page.new InJavaScriptLocalObj().showSource(text);
			assertEquals(users[i], Client.user.getNickname());
			assertEquals(users[i], toast());
		}
	}

	// A fresh nickname registers and is kept; a taken one shows the server's message.
	@Test
	public void registerKeepsUserOrShowsTakenNickname() throws Exception {
		// The nanoTime suffix gives a nickname not taken by an earlier run.
		String nickname = "新人" + System.nanoTime();
		// 小雅 comes first to reach the taken-name path, then the fresh name reaches the success
		// path.
		for (String name : new String[] { "小雅", nickname }) {
			Client.user = null;
			RegisterActivity register = start(RegisterActivity.class);
			((CheckBox) register.findViewById(R.id.cb_reg_rem)).setChecked(true);
			type(register, R.id.et_username, name);
			type(register, R.id.et_reg_email, "new@example.com");
			type(register, R.id.et_reg_pwd, "abc123");
			type(register, R.id.et_reg_pwd2, "abc123");
			String shown = clickForToast(register, R.id.btn_regist);
			if (name.equals("小雅")) {
				assertEquals("该昵称已被使用", shown);
				assertNull(Client.user);
				assertFalse(register.isFinishing());
			} else {
				assertEquals("注册成功", shown);
				assertEquals(nickname, Client.user.getNickname());
				assertTrue(register.isFinishing());
			}
		}
	}

	// Content plus an email (no phone) is sent; the success dialog's button closes the screen.
	@Test
	public void suggestionSentAndDialogClosesScreen() throws Exception {
		SuggestionActivity suggestion = start(SuggestionActivity.class);
		type(suggestion, R.id.et_suggestion, "希望多一些海岛婚礼的文章");
		type(suggestion, R.id.et_email, "me@example.com");
		suggestion.findViewById(R.id.btn_submit).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// Compares with the app's own string resource rather than fixed text.
		assertEquals(suggestion.getString(R.string.confirm_suggestion_sucess), shadowOf(done).getMessage().toString());
		assertFalse(suggestion.isFinishing());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work so the finish the button sets off has happened
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(suggestion.isFinishing());
	}
}
