/*
 * Shows one jewelry item passed in the "jewelry" intent extra. onCreate sets the collect button
 * from JewelryService, then refreshData fetches getJ.php by the item's id and, on success,
 * buildData fills the title, up to four thumbnail slides, the swipeable ViewFlow and a detail
 * popup. Thumbnail clicks and ViewFlow swipes both go through checkSlide, which keeps checkedIndex
 * and the highlighted slide in step. The share and intro buttons need the fetched detail, so
 * before the request succeeds they do nothing and try-on only shows a toast. The popup's view is
 * inflated once in initView and reused by every popup showDetailWindow creates.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.calrizo.bride.adapter.JewelryScanImageAdapter;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.entity.JewelryDetail;
import cn.com.calrizo.bride.extra.JewelryService;
import cn.com.calrizo.bride.extra.ShareManager;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import com.garlara.view.viewflow.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class JewelryScanActivity extends BaseActivity implements View.OnClickListener,ViewFlow.ViewSwitchListener{

	@ViewInject(id=R.id.header)   private View header;
	@ViewInject(id=R.id.tv_title)   private TextView tv_title;
	@ViewInject(id=R.id.btn_back)   private Button btn_back;
	@ViewInject(id=R.id.btn_tryin)   private Button btn_tryin;
	@ViewInject(id=R.id.viewFlow)   private ViewFlow viewFlow;
	@ViewInject(id=R.id.slide1)   private ImageView slide1;
	@ViewInject(id=R.id.slide2)   private ImageView slide2;
	@ViewInject(id=R.id.slide3)   private ImageView slide3;
	@ViewInject(id=R.id.slide4)   private ImageView slide4;
	@ViewInject(id=R.id.btn_intro)   private Button btn_intro;
	@ViewInject(id=R.id.btn_collect)   private Button btn_collect;
	@ViewInject(id=R.id.btn_share)   private Button btn_share;
	private ShareManager shareManager;
	
	private JewelryService jewelryService;
	/**
	 * Index of the highlighted thumbnail: 0 to 3 from slide clicks, while swipes pass ViewFlow
	 * positions that can be larger.
	 */
	private int checkedIndex = 0;
	private Context context;
	private JewelryScanImageAdapter adapter;
	private PopupWindow detailWindow;
	/**
	 * Id taken from the intent extra; it stays null when no extra is given, and then no request is
	 * made.
	 */
	private String jid;
	/**
	 * Set only by a successful getJ.php response and null until then, which share, intro and
	 * try-on check before using it.
	 */
	private JewelryDetail detail;
	private Jewelry jewelry;
	
	/**
	 * Inflated once in initView; buildData fills its TextViews even while no popup is showing, and
	 * each new PopupWindow wraps this same view.
	 */
	private View detailWindowView;
	private Button btn_close;
	//商品介绍属性
	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_cotegory;
	private TextView tv_body;
	private TextView tv_color;
	private TextView tv_matetial;
	private TextView tv_tags;
	private TextView tv_content;

	

	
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
		setContentView(R.layout.jewelry_scan);
		this.context = this;
		shareManager = new ShareManager(this);
		jewelryService = new JewelryService(context);
		initView();
		setListener();
		
		jewelry = (Jewelry) getIntent().getSerializableExtra("jewelry");
		// Without the extra, jid stays null and nothing is fetched, so the screen keeps only its
		// layout defaults.
		if(jewelry != null) {
			jid = jewelry.getId();
			// The collect button's background shows the current collected state; onClick flips
			// both the state and the background.
			if(jewelryService.isCollected(jid)) {
				btn_collect.setBackgroundResource(R.drawable.btn_collection);
			}else {
				btn_collect.setBackgroundResource(R.drawable.btn_collection_no);
			}
			refreshData();
		}
		
		
	}
	
	private void initView() {
		// Done before any data arrives so buildData can write into the popup fields, and so
		// btn_close, which lives in this view, shares the activity's click listener.
		detailWindowView = inflate(R.layout.jewelry_detail);
		
		btn_close = (Button) detailWindowView.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		//介绍属性
		this.tv_name = (TextView) detailWindowView.findViewById(R.id.tv_name);
		this.tv_sex = (TextView) detailWindowView.findViewById(R.id.tv_sex);
		this.tv_cotegory = (TextView) detailWindowView.findViewById(R.id.tv_cotegory);
		this.tv_body = (TextView) detailWindowView.findViewById(R.id.tv_body);
		this.tv_color = (TextView) detailWindowView.findViewById(R.id.tv_color);
		this.tv_matetial = (TextView) detailWindowView.findViewById(R.id.tv_matetial);
		this.tv_tags = (TextView) detailWindowView.findViewById(R.id.tv_tags);
		this.tv_content = (TextView) detailWindowView.findViewById(R.id.tv_content);
	}
	
	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_tryin.setOnClickListener(this);
		viewFlow.setOnViewSwitchListener(this);
		btn_intro.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		
		slide1.setOnClickListener(this);
		slide2.setOnClickListener(this);
		slide3.setOnClickListener(this);
		slide4.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
	}
	
	/**
	 * Clears all four slides, then lights the one for index; an index outside 0 to 3, such as
	 * position 5 of a six-image ViewFlow, leaves all four off.
	 */
	private void checkSlide(int index) {
		this.checkedIndex = index;
		slide1.setBackgroundResource(R.drawable.jewelry_item_off);
		slide2.setBackgroundResource(R.drawable.jewelry_item_off);
		slide3.setBackgroundResource(R.drawable.jewelry_item_off);
		slide4.setBackgroundResource(R.drawable.jewelry_item_off);
		
		switch (checkedIndex) {
		case 0:
			slide1.setBackgroundResource(R.drawable.jewelry_item_on);
			break;
		case 1:
			slide2.setBackgroundResource(R.drawable.jewelry_item_on);
			break;
		case 2:
			slide3.setBackgroundResource(R.drawable.jewelry_item_on);
			break;
		case 3:
			slide4.setBackgroundResource(R.drawable.jewelry_item_on);
			break;
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		checkSlide(position);
	}
	@Override
	public void onClick(View v) {
		// Each click is tested against every view in turn; since a view matches at most one
		// branch, only one action runs.
		if(v == btn_back) {
			finish();
		}
		if(v == btn_share && detail != null) {
			// Shares the name with the first image, or with null when the image list is empty.
			shareManager.shareJewelry(detail.getName(), detail.getImgs().isEmpty() ? null : detail.getImgs().get(0));
		}
		
		if(v == btn_tryin) {
			// A missing detail and a missing try-on image give the same toast; otherwise the whole
			// detail goes to TryInPreActivity under the "detail" key.
			if(detail == null || TextUtils.isEmpty(detail.getTryImg())) {
				toast(context, "本单品暂时没有提供试戴服务");
			}else {
				Intent intent = new Intent();
				intent.putExtra("detail", detail);
				intent.setClass(context, TryInPreActivity.class);
				startActivity(intent);
			}
		}
		if(v == btn_intro && detail != null) {
			showDetailWindow();
		}
		
		if(v == btn_close) {
			hideDetailWindow();
		}

		if(v == slide1) {
			// The thumbnail is highlighted and the ViewFlow moved to the same position, keeping
			// the two in step.
			checkSlide(0);
			viewFlow.setSelection(0);
		}
		if(v == slide2) {
			checkSlide(1);
			viewFlow.setSelection(1);
		}
		if(v == slide3) {
			checkSlide(2);
			viewFlow.setSelection(2);
		}
		if(v == slide4) {
			checkSlide(3);
			viewFlow.setSelection(3);
		}
		
		if(v == btn_collect) {
			// The state is read again on every click, so the button toggles: a collected item is
			// uncollected and shown as not collected, and the reverse.
			if(jewelryService.isCollected(jid)) {
				jewelryService.uncollect(jewelry);
				btn_collect.setBackgroundResource(R.drawable.btn_collection_no);
				Tookit.showToast(context, "取消收藏");
			}else {
				jewelryService.collect(jewelry);
				btn_collect.setBackgroundResource(R.drawable.btn_collection);
				Tookit.showToast(context, "收藏成功");
			}
		}
		
		
	}

	@Override
	public void refreshData() {
		Map<String,String> params = new HashMap<String, String>();
		// The item id is sent as the pjid query parameter.
		params.put("pjid",jid);
		String url = ApiContans.getUrl("getJ.php", params);
		// Progress shows on start and hides on either outcome; a failure leaves detail null and
		// the screen unfilled.
		fh.get(url, new AjaxCallBack<String>() {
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
				
				// The response is read under the "J" key; only a successful result replaces
				// detail, after which buildData copies it into the views.
				HttpData data = new HttpData(t, "J");
				if(data.isSucess()) {
					detail = new JewelryDetail();
					detail.parseJson(data.getData());
					buildData();
				}
			}
		});
	}

	public void buildData() {
		if(detail != null) {
			this.bundText(tv_title, detail.getName());
			this.checkedIndex = 1;
			int imgsize = detail.getImgs().size();
			// Each thumbnail is made visible only if the image list reaches its position: with
			// three images slides 1 to 3 show and slide 4 keeps its layout visibility, while the
			// ViewFlow adapter still gets the full list, even past four.
			if(imgsize > 0) {
				slide1.setVisibility(View.VISIBLE);
				this.display(slide1,detail.getImgs().get(0));
			}
			
			if(imgsize > 1) {
				slide2.setVisibility(View.VISIBLE);
				this.display(slide2,detail.getImgs().get(1));
			}
			if(imgsize > 2) {
				slide3.setVisibility(View.VISIBLE);
				this.display(slide3,detail.getImgs().get(2));
			}
			if(imgsize > 3) {
				slide4.setVisibility(View.VISIBLE);
				this.display(slide4,detail.getImgs().get(3));
			}
			adapter = new JewelryScanImageAdapter(context, detail.getImgs());
			viewFlow.setAdapter(adapter);
			
			bundText(tv_name, detail.getName());
			String showsex = "女";
			// Any sex value above 0 shows "男"; 0 or a negative value shows "女".
			if(detail.getSex() > 0) showsex = "男";
			bundText(tv_sex, showsex);
			bundText(tv_cotegory, detail.getCategory());
			bundText(tv_body, detail.getBody().getName());
			bundText(tv_color, detail.getJcolor());
			bundText(tv_matetial, detail.getMaterial().getName());
			bundText(tv_tags, detail.getTags());
			bundText(tv_content, detail.getContent());
			
			// The try-on button is only made visible here, when a try-on image exists; this class
			// never hides it again.
			if(!TextUtils.isEmpty(detail.getTryImg())) {
				btn_tryin.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showDetailWindow() {
		// Built lazily on first show. The background drawable lets outside touches dismiss the
		// window, and focusable lets the popup's view receive the back key handled below.
		if (detailWindow == null) {
			detailWindow = new PopupWindow(detailWindowView);
			detailWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			detailWindow.setOutsideTouchable(true);
			detailWindow.setFocusable(true);
			detailWindow.update();
			detailWindow.setBackgroundDrawable(new BitmapDrawable());
			detailWindowView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// Back closes the popup; returning false leaves the event unconsumed.
						hideDetailWindow();
						break;
					}
					return false;
				}
			});
		}
		// Guards against showing the same window twice.
		if (!detailWindow.isShowing()) {
			detailWindow.showAsDropDown(header);
		}
	}
	
	private void hideDetailWindow() {
		// Dismissing also drops the window, so the next showDetailWindow builds a new one around
		// the same detailWindowView.
		if (detailWindow != null && detailWindow.isShowing()) {
			detailWindow.dismiss();
			detailWindow = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the popup is not left showing after the activity is destroyed.
		hideDetailWindow();
	}
	
}
