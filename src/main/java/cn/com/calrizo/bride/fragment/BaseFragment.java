/*
 * Gives the app's fragments a common base with empty initView, setListener and refreshData hooks
 * that subclasses fill in and call themselves. It also holds one FinalHttp client per fragment and
 * small helpers for views, resources, toasts, images and emptiness checks. Several helpers read
 * getActivity(), so they work only while the fragment is attached.
 */
package cn.com.calrizo.bride.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.util.Tookit;

import com.garlara.view.UProgressDialog;

import java.util.List;

import net.tsz.afinal.FinalHttp;

public class BaseFragment extends Fragment {
	public static final String DATA = "intentdata";
	public FinalHttp fh = new FinalHttp();
	public View contentView;
	private UProgressDialog progressDialog;
	public int pageIndex = 1;

	/**
	 * Requires contentView to have been assigned by a subclass; it is never set here.
	 */
	public View findView(int id) {
		return contentView.findViewById(id);
	}

	public void initView() {
	}

	public void setListener() {
	}

	public void refreshData() {
	}

	/**
	 * The dialog is created on first use and reused by later calls; hideProgress does nothing if
	 * it was never created.
	 */
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new UProgressDialog(getActivity());
		}
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void bundText(TextView view, CharSequence text) {
		if (view != null) {
			view.setText(text);
		}
	}

	public void bundText(EditText view, CharSequence text) {
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * String concatenation turns 12 into "12" and a null Number into the text "null".
	 */
	public void bundText(EditText view, Number text) {
		if (view != null) {
			view.setText("" + text);
		}
	}

	/**
	 * Returns null only for a null field; otherwise it returns the trimmed text, so "  ab " gives
	 * "ab" and blank input gives an empty string.
	 */
	public String getValue(EditText et) {
		return et != null ? et.getText().toString().trim() : null;
	}

	public void display(ImageView view, String uri) {
		Tookit.display(getActivity(), uri, view, R.drawable.default_image);
	}

	public Drawable resDrawable(int resId) {
		return getResources().getDrawable(resId);
	}

	public String resString(int resId) {
		return getResources().getString(resId);
	}

	public View inflate(int resId) {
		// The view is inflated with no parent, so the layout_ attributes of the root element are
		// not applied here.
		return LayoutInflater.from(getActivity()).inflate(resId, null);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		String msg = context.getResources().getString(resId);
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId, int duration) {
		String msg = context.getResources().getString(resId);
		Toast.makeText(context, msg, duration).show();
	}

	public boolean notEmpty(CharSequence text) {
		return !TextUtils.isEmpty(text);
	}

	public boolean notEmpty(List list) {
		// Null and size 0 both count as empty.
		return list != null && list.size() > 0;
	}
}
