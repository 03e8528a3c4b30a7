/*
 * Base activity whose helpers the app's screens inherit. Each instance holds its own HTTP client,
 * a page index starting at 1 and one lazily built progress dialog that showProgress and
 * hideProgress share. onCreate copies the screen size into Client's static fields. The text and
 * value helpers ignore null views, so callers can pass views that may be absent from a layout.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.calrizo.bride.util.Client;
import cn.com.calrizo.bride.util.Tookit;

import com.garlara.view.UProgressDialog;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;

/**
 * 所有Activity继承的基类
 */
public class BaseActivity extends FinalActivity {
	/**
	 * Built on the first showProgress and reused after that; until then hideProgress does nothing.
	 */
	private UProgressDialog progressDialog;
	public FinalHttp fh;// 网络框架
	public int pageIndex;// 分页索引

	public BaseActivity() {
		super();
		fh = new FinalHttp();
		pageIndex = 1;
	}

	public static final String DATA = "intentdata";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 记录屏幕宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Every subclass writes these statics on creation, so they hold the metrics seen by the
		// most recently created activity.
		Client.screenWidth = dm.widthPixels;
		Client.screenHeight = dm.heightPixels;
	}

	/**
	 * Empty hook for subclasses to override; calling it on the base does nothing.
	 */
	public void setListener() {
	};

	/**
	 * Empty hook for subclasses to override, like setListener.
	 */
	public void refreshData() {
	};

	/**
	 * 显示进度条
	 */
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new UProgressDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void bundText(TextView textView, CharSequence text) {
		if (textView != null) {
			textView.setText(text);
		}
	}

	public void bundText(EditText editText, CharSequence text) {
		if (editText != null) {
			editText.setText(text);
		}
	}

	public void bundText(EditText editText, Number number) {
		if (editText != null) {
			// String concatenation turns 3.5 into "3.5" and a null Number into the text "null".
			editText.setText(number + "");
		}
	}

	public String getValue(EditText editText) {
		if (editText != null) {
			// "  ab " gives "ab"; a null view gives null rather than "", so callers must check the
			// result.
			return editText.getText().toString().trim();
		}
		return null;
	}

	public void display(ImageView imageView, String image) {
		Tookit.display(this, image, imageView, R.drawable.default_image);
	}

	public Drawable resDrawable(int drawableId) {
		return this.getResources().getDrawable(drawableId);
	}

	public String resString(int stringId) {
		return this.getResources().getString(stringId);
	}

	public View inflate(int layout) {
		// With a null root, the layout_ attributes on the inflated root view are not applied until
		// it is added to a parent.
		return LayoutInflater.from(this).inflate(layout, null);
	}

	/**
	 * show a Toast.
	 * 
	 * @param context
	 *            the context
	 * @param string
	 *            the message
	 */
	public static void toast(Context context, String string) {
		Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * show a Toast.
	 * 
	 * @param context
	 *            the context
	 * @param resId
	 *            the resourceId of message string
	 */
	public static void toast(Context context, int resId) {
		String string = context.getResources().getString(resId);
		Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * show a Toast.
	 * 
	 * @param context
	 *            the context
	 * @param resId
	 *            the resourceId of message string
	 * @param duration
	 *            the Toast show duration
	 */
	public static void toast(Context context, int resId, int duration) {
		String string = context.getResources().getString(resId);
		Toast toast = Toast.makeText(context, string, duration);
		toast.show();
	}

	/**
	 * 检查字符串不能为空
	 */
	public boolean notEmpty(CharSequence seq) {
		// Only null and zero-length text count as empty, so " " passes.
		return !TextUtils.isEmpty(seq);
	}

	/**
	 * 检查列表有数据
	 */
	public boolean notEmpty(List seq) {
		// A null list counts as empty, the same as a list of size 0.
		return seq != null && seq.size() > 0;
	}

	/**
	 * 根据指定类名启动Activity
	 */
	public void startActivity(Class<?> classz) {
		Intent intent = new Intent(this, classz);
		startActivity(intent);
	}

}
