/*
 * Base for tab screens: two back presses within two seconds finish the activity and exit the
 * process, unless a subclass sets isExit to false so back falls through to the superclass.
 */
package cn.com.calrizo.bride;

import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 所有Tab标ActivityActivity继承的基类
 */
public class BaseTabActivity extends BaseActivity {

	public boolean isExit = true;

	/**
	 * Static, so back presses on different tab screens count toward the same two-second window.
	 */
	private static long exitTime;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isExit) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
				Toast.makeText(
						this,
						getResources().getString(R.string.double_back_exit),
						Toast.LENGTH_SHORT).show();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
