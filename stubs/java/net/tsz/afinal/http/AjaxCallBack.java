// Stand-in for the afinal library's AjaxCallBack: what FinalHttp calls back. onStart runs on the
// caller's thread when the request is made; onSuccess or onFailure runs later on the main looper.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	public AjaxCallBack() {
	}

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
