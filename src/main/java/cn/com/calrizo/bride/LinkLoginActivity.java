/*
 * Shows a third-party login page in a WebView and reads the login result back from the page text.
 * onCreate loads the URL passed in the "link" extra. MyWebViewClient keeps followed links inside
 * the same WebView. After each page finishes, it injects JavaScript that hands the page's
 * innerText to InJavaScriptLocalObj.showSource. That method parses the text as an HttpData reply
 * and, on success, stores the parsed User in Client.user. The linkPage flag is cleared when a page
 * starts and set when it finishes, so only pages on the starting link's host can deliver a result.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.calrizo.bride.entity.User;
import cn.com.calrizo.bride.util.Client;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import java.net.URL;

import net.tsz.afinal.annotation.view.ViewInject;

public class LinkLoginActivity extends BaseActivity {
	
	@ViewInject(id=R.id.webview)
	private WebView webview;
	
	private String link; 
	
	private Context context;

	// 只有登录地址所在主机的页面可交回登录结果
	private volatile boolean linkPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		
		context=this;
		link = getIntent().getStringExtra("link");
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

		webview.setWebViewClient(new MyWebViewClient());
		System.out.println("link:" + link);
		webview.loadUrl(link);
	}
	
	/** 
     * 判断是否是网络地址
     */  
    public boolean isUrl(String url){  

        boolean flag = false;  

        try {  
            // Succeeds only when java.net.URL accepts the string; any parse error leaves flag
            // false, so the string is left to the WebView's default handling.
            new URL(url);  
            flag = true;  
        } catch (Exception e) {  
        }  
        return flag;  
    }
	
	public class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			if (!linkPage) {
				return;
			}
			try {
				System.out.println("Ahtml:" + html);
				HttpData data = new HttpData(html, "user");
				//登录成功
				if (data.isSucess()) {
					User user = new User();
					user.parseJson(data.getData());
					Client.user = user;
					Tookit.showToast(context, user.getNickname());
				} else {
					//登录失败
					Tookit.showToast(context, data.getInfo());
				}
			} catch (Exception e) {
			}
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果是网络地址则用当前的webview加载 
			boolean flag=true;
			if (isUrl(url)) {  
            	view.loadUrl(url);  
            }  
            else {  
            //否则交给WebView默认处理
                flag=false;  
            }  
			return flag;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			linkPage = false;
			if (!isUrl(url)) {  
				 System.out.println("url是吗。=="+isUrl(url));
	                super.onPageStarted(view, "", favicon);  
	            }  
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			String host = Uri.parse(link).getHost();
			linkPage = host != null && host.equals(Uri.parse(url).getHost());
			// 将页面文本交给本地对象解析登录结果
			view.loadUrl("javascript:window.local_obj.showSource(document.documentElement.innerText);");
			super.onPageFinished(view, url);
		}
	}
}
