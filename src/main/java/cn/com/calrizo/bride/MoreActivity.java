/*
 * Runs the settings tab: it shows the app version, opens several other screens and a web page, and
 * clears cached files. onCreate reads the version once and registers the click listener on every
 * row and button. Clearing asks for confirmation first. ClearCacheTask then deletes the files
 * under FileUtil's data root off the UI thread and reports completion in a dialog. onResume and
 * onPause report the screen's visibility to MobclickAgent for usage statistics.
 */
package cn.com.calrizo.bride;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.calrizo.bride.util.FileUtil;

import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.annotation.view.ViewInject;

public class MoreActivity extends BaseTabActivity implements View.OnClickListener {

	// 内容
	@ViewInject(id = R.id.tv_verson)
	private TextView tv_verson;
	@ViewInject(id = R.id.rl_clearCache)
	private View rl_clearCache;
	@ViewInject(id = R.id.rl_suggestion)
	private View rl_suggestion;
	@ViewInject(id = R.id.rl_copyright)
	private View rl_copyright;
	@ViewInject(id = R.id.rl_moreapps)
	private View rl_moreapps;
	@ViewInject(id = R.id.rl_recommendapps)
	private View rl_recommendapps;
	@ViewInject(id = R.id.rl_collection)
	private View rl_collection;
	@ViewInject(id = R.id.btn_login)
	private Button btn_login;
	@ViewInject(id = R.id.btn_regiter)
	private Button btn_regiter;

	private String versionName;
	/**
	 * Passed to WebActivity under the "url" extra when the more-apps row is tapped.
	 */
	public static final String CALRIZO_APP_URL = "http://m.magazine.example/iphone/app/download.shtml";

	/**
	 * MobclickAgent.onResume and onPause are called as a pair around the period this screen is
	 * visible.
	 */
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
		setContentView(R.layout.more);

		getVersionName();

		setListener();

	}

	/**
	 * If the package lookup throws, the stack trace is printed and the version text view keeps
	 * whatever the layout set.
	 */
	private void getVersionName() {
		try {
			PackageInfo packageInfo = getApplicationContext()
					.getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;

			bundText(tv_verson, versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListener() {
		btn_login.setOnClickListener(this);
		btn_regiter.setOnClickListener(this);
		rl_clearCache.setOnClickListener(this);
		rl_suggestion.setOnClickListener(this);
		rl_copyright.setOnClickListener(this);
		rl_moreapps.setOnClickListener(this);
		rl_recommendapps.setOnClickListener(this);
		rl_collection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The clicked view is compared by reference with each field; a view that matches none of
		// them does nothing.
		if (v == btn_login) {
			startActivity(LoginActivity.class);
		}

		if (v == btn_regiter) {
			startActivity(RegisterActivity.class);
		}
		// 清除缓存
		if (v == rl_clearCache) {
			clearCache();
		}

		// 发表建议
		if (v == rl_suggestion) {
			startActivity(SuggestionActivity.class);
		}

		// 版权声明
		if (v == rl_copyright) {
			startActivity(CopyrightActivity.class);
		}

		// 推荐应用
		if (v == rl_recommendapps) {
			startActivity(AppsActivity.class);
		}

		// 我的收藏
		if (v == rl_collection) {
			startActivity(CollectionActivity.class);
		}

		// This row opens the download page inside the app's WebActivity rather than a dedicated
		// screen.
		if (v == rl_moreapps) {
			Intent intent = new Intent();
			intent.putExtra("url", CALRIZO_APP_URL);
			intent.setClass(this, WebActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Nothing is deleted unless the positive button is pressed; the negative button only
		// closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.prompting_title);
		alertDialog.setMessage(R.string.confirm_clear_cache);
		alertDialog.setPositiveButton(R.string.btn_text_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 异步删除缓存文件
						new ClearCacheTask().execute();
					}
				});
		alertDialog.setNegativeButton(R.string.btn_text_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	/**
	 * 异步删除缓存文件
	 */
	class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the progress indicator is up before
			// deletion starts.
			showProgress();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread so that deleting many files does not block the UI; no result
			// is returned.
			FileUtil.delAllFile(FileUtil.getDataRoot());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hideProgress();
			// Runs back on the UI thread after deletion; the dialog is final so its own button
			// handler can dismiss it.
			final AlertDialog dialog = new AlertDialog.Builder(MoreActivity.this).create();
			dialog.setMessage(resString(R.string.clear_cache_sucess));
			dialog.setButton(resString(R.string.btn_text_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();
			super.onPostExecute(result);
		}
	}
}
