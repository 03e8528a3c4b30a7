// Stand-in for the afinal library's FinalHttp: GET, form POST/PUT and download over
// HttpURLConnection on a background thread. onStart runs at once on the caller's thread; onSuccess
// (the UTF-8 body, or the saved File) or onFailure (HTTP status >= 400 or an IOException) is
// posted to the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		request("GET", url, null, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		request("POST", url, params, null, callBack);
	}

	public void put(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		request("PUT", url, params, null, callBack);
	}

	/** Saves the body to target (making its parent folders) and hands back that File. */
	public void download(String url, String target, AjaxCallBack<File> callBack) {
		// This stub returns nothing, so a started download cannot be stopped; afinal's download
		// instead hands back an HttpHandler whose stop() halts the transfer.
		request("GET", url, null, target, callBack);
	}

	@SuppressWarnings("unchecked")
	private void request(final String method, final String url, final AjaxParams params,
			final String target, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final Handler handler = new Handler(Looper.getMainLooper());
		cb.onStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method);
					if (params != null) {
						byte[] body = params.getParamString().getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					code = conn.getResponseCode();
					if (code >= 400) {
						String msg = "HTTP " + code + " " + conn.getResponseMessage();
						conn.disconnect();
						failure(handler, cb, new IOException(msg), code, msg);
						return;
					}
					InputStream in = conn.getInputStream();
					final Object result;
					if (target != null) {
						File file = new File(target);
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						OutputStream out = new FileOutputStream(file);
						try {
							copy(in, out);
						} catch (IOException e) {
							out.close();
							file.delete();
							throw e;
						}
						out.close();
						result = file;
					} else {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						copy(in, out);
						result = new String(out.toByteArray(), "UTF-8");
					}
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							cb.onSuccess(result);
						}
					});
				} catch (IOException e) {
					failure(handler, cb, e, code, e.toString());
				}
			}
		});
	}

	private static void failure(Handler handler, final AjaxCallBack<Object> cb, final Throwable t,
			final int code, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				cb.onFailure(t, code, msg);
			}
		});
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
