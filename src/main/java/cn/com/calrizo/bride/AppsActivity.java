/*
 * Lists recommended apps fetched from appRecommend.php and opens a tapped app's URL with whatever
 * activity Android picks to view it. onCreate builds the request URL once, with fixed signature
 * and source parameters. It fetches only when Tookit reports an active network; otherwise the list
 * stays empty. refreshData reuses the stored url and shows a progress dialog while the request
 * runs.
 */
package cn.com.calrizo.bride;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.com.calrizo.bride.adapter.ApplicationAdapter;
import cn.com.calrizo.bride.entity.AndroidApp;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class AppsActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	private ImageButton btn_back;
	private ListView listView;
	private ApplicationAdapter applicationAdapter;
	
	private ProgressDialog progressDialog;
	/**
	 * This is the class's own FinalHttp client, and inside this class it hides the fh inherited
	 * from BaseActivity.
	 */
	private FinalHttp fh = new FinalHttp();
	/**
	 * It is set in onCreate before refreshData runs, and refreshData needs it non-null.
	 */
	private String url ;
	/**
	 * The adapter is built from this same list, so a list position is an index into it.
	 */
	private List<AndroidApp> apps = new ArrayList<AndroidApp>();
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applications);
		// The dialog is created before any request, because onStart shows it.
		progressDialog = Tookit.createProgressDialog(this, R.string.loading);
		initView();
		setListener();

		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", "YOUR_SIGNATURE");
		params.put("source", "android");
		url = ApiContans.getUrl("appRecommend.php", params);
		// Without a network no request is sent, and nothing in this class retries later.
		if (Tookit.isActiveNetwork(this)) {
			refreshData();
		}
	}
	
	private void initView() {
		btn_back =(ImageButton)findViewById(R.id.btn_back);
		listView =(ListView)findViewById(R.id.listView);
		
	}
	
	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(btn_back == v){
			finish();
		}
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No adapter is set until a successful load, so taps only arrive once apps is filled.
		AndroidApp app = apps.get(position);
		if(app != null ){
			Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);    
	        Uri content_url = Uri.parse(app.getAppurl());   
	        // ACTION_VIEW with the parsed URI lets Android choose the handler, and startActivity
	        // throws ActivityNotFoundException if none exists.
	        intent.setData(content_url);  
	        startActivity(intent);
		}
	}

	@Override
	public void refreshData() {

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progressDialog.show();
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				progressDialog.dismiss();
				HttpData data = new HttpData(response, "app");
				// If the data flag fails, the earlier list and adapter stay in place.
				if (data.isSucess()) {
					apps = AndroidApp.parse(data.getData());
					applicationAdapter = new ApplicationAdapter(AppsActivity.this, apps);
					listView.setAdapter(applicationAdapter);
				}
			}
		});

	}

}
