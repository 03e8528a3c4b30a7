/*
 * Collects feedback text with an optional email and phone, checks it, and sends it to
 * appFeedBack.php. The submit button runs validate, which reads the fields into email, tel and
 * content; submit then sends those values. A success shows a dialog whose confirm button closes
 * the screen.
 */
package cn.com.calrizo.bride;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.Helper;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SuggestionActivity extends BaseActivity {
	public static final String TAG = "Suggestion";

	@ViewInject(id = R.id.back)
	private ImageButton back;

	@ViewInject(id = R.id.et_email)
	private EditText et_email;
	@ViewInject(id = R.id.et_tel)
	private EditText et_tel;
	@ViewInject(id = R.id.et_suggestion)
	private EditText et_suggestion;

	@ViewInject(id = R.id.btn_submit)
	private Button btn_submit;

	/**
	 * A FinalHttp created in onCreate and used for the feedback request.
	 */
	private FinalHttp fh;

	private String email;
	private String tel;
	private String content;
	private AlertDialog.Builder alertDialog;

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);

		fh = new FinalHttp();

		setListener();
	}

	public void setListener() {
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 验证输入信息
				String errorMsg = validate();

				// validate returns the first error message it finds, or null when all checks pass.
				// The request is sent only when Tookit.isActiveNetwork also returns true;
				// otherwise nothing more happens here.
				if (errorMsg != null) {
					// 返回错误信息
					Toast.makeText(SuggestionActivity.this, errorMsg,
							Toast.LENGTH_SHORT).show();
				} else {
					if (Tookit.isActiveNetwork(SuggestionActivity.this)) {
						submit();
					}
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void submit() {
		String url = ApiContans.getUrl("appFeedBack.php");
		AjaxParams params = new AjaxParams();
		// content is always sent. email and mobile are added only when non-empty, and validate has
		// already ensured at least one of them is.
		params.put("content", content);
		if (!TextUtils.isEmpty(email)) {
			params.put("email", email);
		}

		if (!TextUtils.isEmpty(tel)) {
			params.put("mobile", tel);
		}
		fh.put(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				showProgress();
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgress();
				Tookit.showToast(SuggestionActivity.this,
						R.string.error_submit_fail);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgress();
				// HttpData is built with a null data key; only isSucess and getInfo are read from
				// it.
				HttpData data = new HttpData(t, null);
				if (data.isSucess()) {
					showAlert();
				} else {
					Tookit.showToast(SuggestionActivity.this, data.getInfo());
				}
			}
		});
	}

	private void showAlert() {
		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.prompting_title);
		alertDialog.setMessage(R.string.confirm_suggestion_sucess);
		alertDialog.setPositiveButton(R.string.btn_text_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				});
		alertDialog.create();
		alertDialog.show();
	}

	/**
	 * Must run before submit so the fields hold the current input; validate calls it first.
	 */
	private void getText() {
		email = et_email.getText().toString();
		tel = et_tel.getText().toString();
		content = et_suggestion.getText().toString();
	}

	/**
	 * Checks run in order and the first failure wins. Example: content "abcd" fails the length
	 * check with 4 characters, and content "hello" with both tel and email empty fails the contact
	 * check. A non-empty tel or email is then checked by Helper.isPhone or Helper.isEmail.
	 */
	private String validate() {
		getText();

		if (TextUtils.isEmpty(content)) {
			return getString(R.string.error_content_empty);
		}

		if (content.length() < 5) {
			return getString(R.string.error_content_length);
		}

		if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(email)) {
			return getString(R.string.error_tel_email_empty);
		}

		if (!TextUtils.isEmpty(tel) && !Helper.isPhone(tel)) {
			return getString(R.string.error_tel_illegal);
		}

		if (!TextUtils.isEmpty(email) && !Helper.isEmail(email)) {
			return getString(R.string.error_email_illegal);
		}

		return null;
	}
}
