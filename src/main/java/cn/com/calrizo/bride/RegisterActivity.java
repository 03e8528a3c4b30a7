/*
 * Registers a new account from a name, an email and two password fields. regist validates the form
 * and sends name, email and password to userRegister.php. On a successful HttpData reply it stores
 * the parsed User in Client.user, the same place LoginActivity keeps a logged-in user, and closes
 * the screen. A failed reply shows its info text, and a network failure only hides the progress
 * indicator.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.calrizo.bride.entity.User;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.Client;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	
	//内容
	@ViewInject(id=R.id.et_username)
	private EditText et_username;
	@ViewInject(id=R.id.et_reg_email)
	private EditText et_reg_email;
	@ViewInject(id=R.id.et_reg_pwd)
	private EditText et_reg_pwd;
	@ViewInject(id=R.id.et_reg_pwd2)
	private EditText et_reg_pwd2;
	@ViewInject(id=R.id.btn_login)
	private Button btn_login;
	@ViewInject(id=R.id.btn_regist)
	private Button btn_regist;
	@ViewInject(id=R.id.btn_back)
	private Button btn_back;
	@ViewInject(id=R.id.cb_reg_rem)
	private CheckBox cb_reg_rem;
	
	/**
	 * Filled by getValue() during validate and read by regist when it builds the request.
	 */
	private String username,email,password,password2;
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		context=this;
		
		setListener();
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v==btn_back) {
			finish();
		}
		
		if (v==btn_login) {
			startActivity(LoginActivity.class);
		}
		
		if (v==btn_regist) {
			regist();
		}
	}
	
	public void regist(){
		//验证表单
		String errorMsg=validate();
		if(errorMsg!=null){
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		
		Map<String, String> params=new HashMap<String, String>();
		
       params.put("nickname", username);
       params.put("email", email);
       // password2 is only compared in validate and is not sent.
       params.put("password", password);
       
       String url=ApiContans.getUrl("userRegister.php", params);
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
			hideProgress();
			//解析返回的数据
			HttpData data=new HttpData(t, "user");
			//注册失败
			if(!data.isSucess()){
				Tookit.showToast(context, data.getInfo());
			}else{
				User user=new User();
				user.parseJson(data.getData());
				Tookit.showToast(context, "注册成功");
				Client.user=user;
				finish();
			}
		}
       });
	}
	
	/**
	 * Calls the single-field getValue overload for each input to refresh all four fields before
	 * checking.
	 */
	private void getValue(){
		username=getValue(et_username);
		email=getValue(et_reg_email);
		password=getValue(et_reg_pwd);
		password2=getValue(et_reg_pwd2);
	}
	
	private String validate(){
		String error = null;
		getValue();

		// The agreement box is checked before any field, so while it is unticked that message wins
		// even if every field is empty.
		if(!cb_reg_rem.isChecked()){
			error="请同意瑞丽网络服务使用协议后注册";
			return error;
		}
		
		// Only the first failing check sets the message; e.g. with the name filled, email empty
		// and the passwords differing, only the empty-email message is returned.
		if(TextUtils.isEmpty(username)){
			error="用户名不能为空";
		}else if(TextUtils.isEmpty(email)){
			error="邮箱不能为空";
		}else if(TextUtils.isEmpty(password)){
			error="密码不能为空";
		}else if(TextUtils.isEmpty(password2)){
			error="请再次输入密码";
		}else if(!password.equals(password2)){
			error="两次输入的密码不一致";
		}
		
		return error;
	}
}
