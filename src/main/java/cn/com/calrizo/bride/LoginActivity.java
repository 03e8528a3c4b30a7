/*
 * Handles login with a name and password, and offers two third-party login links. login validates
 * the form and sends the values to userLogin.php through the inherited fh client. On a successful
 * HttpData reply it stores the parsed User in Client.user and closes the screen. requestLink
 * fetches loginLink.php, picks one link from the parsed LoginLink, and opens LinkLoginActivity
 * with it under the "link" extra, the key that activity reads. Both requests show a progress
 * indicator from onStart until success or failure.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.calrizo.bride.entity.LoginLink;
import cn.com.calrizo.bride.entity.User;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.Client;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	//标题栏
	@ViewInject(id=R.id.btn_back)
	private Button btn_back;
	
	//内容
	@ViewInject(id=R.id.btn_rigiester)
	private Button btn_rigiester;
	@ViewInject(id=R.id.btn_login)
	private Button btn_login;
	@ViewInject(id=R.id.et_loginName)
	private EditText et_loginName;
	@ViewInject(id=R.id.et_password)
	private EditText et_password;
	@ViewInject(id=R.id.v_tencentLogin)
	private View v_tencentLogin;
	@ViewInject(id=R.id.v_sinaLogin)
	private View v_sinaLogin;
	@ViewInject(id=R.id.forget_password)
	private TextView forget_password;
	
	private Context context;
	
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		context=this;
		
		setListener();
	}
	
	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_rigiester.setOnClickListener(this);
		v_sinaLogin.setOnClickListener(this);
		v_tencentLogin.setOnClickListener(this);
	}
	
	/**
	 * The clicked view is compared by reference with each button field in turn, and the matching
	 * branch runs its action.
	 */
	@Override
	public void onClick(View v) {
		if (v==btn_back) {
			finish();
		} 
		
		if(v==btn_login){
			login();
		}
		
		if(v==btn_rigiester){
			startActivity(RegisterActivity.class);
		}
		
		if(v==v_sinaLogin){
			requestLink(0);
		}
		
		if(v==v_tencentLogin){
			requestLink(1);
		}
	}
	
	/**
	 * 用户登录
	 */
	public void login(){
		//验证表单
		String errorMsg=validate();
		// validate also fills the username and password fields that the request below reads, so it
		// must run first.
		if(errorMsg!=null){
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params=new HashMap<String, String>();
		
       // getUrl encodes each value once
       params.put("nickname", username);
       params.put("userpass", password);
       
       String url=ApiContans.getUrl("userLogin.php", params);
       fh.get(url, new AjaxCallBack<String>(){
    	   
    	@Override
    	public void onStart() {
    		super.onStart();
    		showProgress();
    	}

    	@Override
    	public void onFailure(Throwable t, int errorNo, String strMsg) {
    		super.onFailure(t, errorNo, strMsg);
    		// A network failure only hides the progress; no message is shown and the screen stays
    		// open.
    		hideProgress();
    	}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			hideProgress();
			//解析返回的数据
			HttpData data=new HttpData(t, "user");
			
			//登录失败
			if(!data.isSucess()){
				// A reply that parses but reports failure shows the server's info text and keeps
				// the screen open for another try.
				Tookit.showToast(context, data.getInfo());
			}else{
				//登录成功  将用户信息写入内存
				User user=new User();
				user.parseJson(data.getData());
				
				Tookit.showToast(context, "登录成功");
				
				Client.user=user;
				finish();
			}
		}
       });
	}
	
	/**
	 * Returns null when both fields have text, otherwise the message for the first empty one; e.g.
	 * with both fields empty only the user name message is returned.
	 */
	private String validate(){
		String error = null;
		username=getValue(et_loginName);
		password=getValue(et_password);
		if(TextUtils.isEmpty(username)){
			error="用户名不能为空";
		}else if(TextUtils.isEmpty(password)){
			error="密码不能为空";
		}
		
		return error;
	}

	/**
	 * 请求第三方登录链接
	 * @param type 0: 新浪, 1: 腾讯
	 */
	private void requestLink(final int type){
		String url=ApiContans.getUrl("loginLink.php");
		fh.get(url, new AjaxCallBack<String>(){
			
			@Override
		       public void onStart() {
		           super.onStart();
		           showProgress();
		       }

		       @Override
		       public void onFailure(Throwable t, int errorNo, String strMsg) {
		           super.onFailure(t, errorNo, strMsg);
		           hideProgress();
		       }

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// When the reply reports failure, nothing is shown and no login page opens.
					hideProgress();
					//解析返回的数据
					HttpData data=new HttpData(t, "link");
					//请求成功
					if(data.isSucess()){
						LoginLink loginLink=new LoginLink();
						loginLink.parseJson(data.getData());

						String link;
						//新浪
						if(type==0){
							// Any type other than 0 falls to the else branch and takes the
							// getTentent link.
							link=loginLink.getSina();
						}else{
							link=loginLink.getTentent();
						}

						Intent intent=new Intent();
						intent.putExtra("link", link);
						intent.setClass(context, LinkLoginActivity.class);
						startActivity(intent);
					}
				}
		});
	}
}
