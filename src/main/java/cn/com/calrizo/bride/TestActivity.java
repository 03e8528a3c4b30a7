/*
 * Bare activity that runs BaseActivity's onCreate and sets no content view.
 */
package cn.com.calrizo.bride;

import android.os.Bundle;

public class TestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
