/*
 * Loads the page named by the "url" intent extra into a WebView and keeps links followed from it
 * inside the same view. The back button finishes the activity rather than stepping back through
 * the page history.
 */
package cn.com.calrizo.bride;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 打开"url"指定的网页
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.webview)
	private WebView webview;

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		setListener();

		// 链接在当前webview中打开
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true tells the WebView that the link is
				// handled, so it stays in this view instead of going to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
	}
}
