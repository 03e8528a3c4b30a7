/*
 * Searches jewelry by tag: the text in et_search is posted to searchJByTag.php when the search
 * button or the keyboard's search action fires, and the returned list fills gv_jewelrys, or
 * tv_resultmsg is shown in its place when nothing comes back. The cancel icon tracks whether the
 * box holds non-blank text, and both the cancel icon and the back key empty the box, drop focus
 * and hide the keyboard. searchText is overwritten from the box on every attempt, so it holds the
 * last text read, not necessarily the last text searched.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calrizo.bride.adapter.SingleJewelryAdapter;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;

import com.garlara.view.ScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class JewelrySearchActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,TextView.OnEditorActionListener{

	@ViewInject(id=R.id.btn_back)   private Button btn_back;
	@ViewInject(id=R.id.btn_search)   private Button btn_search;
	@ViewInject(id=R.id.gv_jewelrys)private ScrollGridView gv_jewelrys;
	@ViewInject(id=R.id.et_search)   private EditText et_search;
	@ViewInject(id=R.id.iv_cancle)   private ImageView iv_cancle;
	@ViewInject(id=R.id.tv_resultmsg)   private TextView tv_resultmsg;
	private SingleJewelryAdapter adapter;
	/**
	 * Replaced by each successful search result; never appended to.
	 */
	private List<Jewelry> jewelries = new ArrayList<Jewelry>();
	private Context context;
	private String searchText;
	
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
		
		setContentView(R.layout.jewelry_search);
		context = this;
		setListener();
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		iv_cancle.setOnClickListener(this);
		et_search.setOnEditorActionListener(this);
		et_search.setOnFocusChangeListener(this);
		// Only the key code is checked, so both the press and the release of back run this
		// clearing; returning false lets the back key go on to its default handling as well.
		et_search.setOnKeyListener(new View.OnKeyListener() {
            //键盘监听，返回false，不消费按键事件
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //返回键事件
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    et_search.setText("");
                    et_search.clearFocus();   //失去焦点
                    iv_cancle.setVisibility(View.GONE);
                    InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    //隐藏软键盘
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                }
                return false;
            }
        });
		
		et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的内容发生变化的时候回调的方法
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before the check, so a box holding only spaces hides the cancel icon,
                // yet search would still send those spaces because it does not trim.
                String value = et_search.getText().toString().trim();
                if(value==null || value.length() <=0){
                	iv_cancle.setVisibility(View.GONE);
                }else{
                	iv_cancle.setVisibility(View.VISIBLE);
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		if(v == btn_back) {
			finish();
		}
		if(v == btn_search) {
			search();
		}
		// Same reset as the back key: text emptied, focus and keyboard dropped; no request is
		// made.
		if(v == iv_cancle) {
			et_search.setText("");
			et_search.clearFocus();
			iv_cancle.setVisibility(View.GONE);
			InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    //隐藏软键盘
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		}
	}
	

	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(v == et_search) {
			// Empty text starts no search; the keyboard is hidden below for any editor action from
			// the box, search or not.
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				searchText = et_search.getText().toString();
				if(!TextUtils.isEmpty(searchText)) {
					search();
				}
			}
			InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    //隐藏软键盘
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		}
		// Returning false leaves the action unconsumed.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	private void search() {
		searchText = et_search.getText().toString();
		
		// For empty input no request is sent and the keyboard is left as it is. AjaxParams
		// encodes the text.
		if(!TextUtils.isEmpty(searchText)) {
			et_search.clearFocus();
			InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    //隐藏软键盘
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			String url = ApiContans.getUrl("searchJByTag.php");
			AjaxParams params = new AjaxParams();
			params.put("tag", searchText);
			// Sent as a POST with the raw text under the "tag" field.
			fh.post(url,params,new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					showProgress();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A network failure only stops the progress indicator, leaving the grid or
					// message from the previous search in place.
					super.onFailure(t, errorNo, strMsg);
					hideProgress();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgress();
					
					// Results are read under the "JList" key; a failed flag, a null list or an
					// empty list all hide the grid and show tv_resultmsg.
					HttpData data = new HttpData(t, "JList");
					if(data.isSucess()) {
						jewelries = Jewelry.list(data.getData());
						if(jewelries == null || jewelries.size() <= 0) {
							hideResultMsg();
							return;
						}
						gv_jewelrys.setVisibility(View.VISIBLE);
						tv_resultmsg.setVisibility(View.GONE);
						// A new adapter per search replaces the old results outright.
						adapter = new SingleJewelryAdapter(context, jewelries);
						gv_jewelrys.setAdapter(adapter);
					}else {
						hideResultMsg();
					}
				}
			});
			
		}
	}
	
	/**
	 * Hides the grid and shows tv_resultmsg; used for every empty or failed result.
	 */
	public void hideResultMsg() {
		gv_jewelrys.setVisibility(View.GONE);
		tv_resultmsg.setVisibility(View.VISIBLE);
	}
	
}
