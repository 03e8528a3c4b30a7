package cn.com.calrizo.bride;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 版权声明，文字在布局中
 */
public class CopyrightActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are injected during setContentView, so setListener must come after this line.
		setContentView(R.layout.copyright);
		setListener();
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
