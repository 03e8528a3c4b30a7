/*
 * Runs BaseActivity's onCreate and adds no layout or behaviour of its own.
 */
package cn.com.calrizo.bride;

import android.os.Bundle;

public class DesclaimerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
