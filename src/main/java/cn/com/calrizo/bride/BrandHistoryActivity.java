/*
 * Shows the brand story text passed in the "history" intent extra, and its back button closes the
 * screen.
 */
package cn.com.calrizo.bride;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 品牌故事
 */
public class BrandHistoryActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	@ViewInject(id = R.id.tv_history)
	private TextView tv_history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The @ViewInject fields are filled by afinal's FinalActivity during setContentView, so
		// setListener and bundText must run after this line or they see null views.
		setContentView(R.layout.brand_history);
		setListener();
		bundText(tv_history, getIntent().getStringExtra("history"));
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
