/*
 * Shows one shop's details for a brand. onCreate takes the Brand and Shop passed in the intent,
 * refreshData loads the shop by id, and buildData fills the views from the parsed ShopDetail.
 * Tapping the phone row dials the number, and tapping the address row opens a map at the shop's
 * coordinates; both act only once detail has been loaded.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.Shop;
import cn.com.calrizo.bride.entity.ShopDetail;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	@ViewInject(id = R.id.iv_logo)
	private ImageView iv_logo;

	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;

	@ViewInject(id = R.id.tv_opentime)
	private TextView tv_opentime;

	@ViewInject(id = R.id.tv_tel)
	private TextView tv_tel;

	@ViewInject(id = R.id.tv_address)
	private TextView tv_address;

	@ViewInject(id = R.id.tv_bus)
	private TextView tv_bus;

	@ViewInject(id = R.id.tv_detail)
	private TextView tv_detail;

	@ViewInject(id = R.id.l_opentime)
	private View l_opentime;

	@ViewInject(id = R.id.v_tel)
	private View v_tel;

	@ViewInject(id = R.id.v_address)
	private View v_address;

	@ViewInject(id = R.id.l_bus)
	private View l_bus;

	@ViewInject(id = R.id.l_detail)
	private View l_detail;

	@ViewInject(id = R.id.tv_brand)
	private TextView tv_brand;

	private Context context;
	private Brand brand;
	private Shop shop;
	private ShopDetail detail;

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.shop_detail);

		context = this;

		// brand is dereferenced just below with no null check, so callers must always pass it.
		// shop may be absent; then no request is made, because refreshData reads shop.getId().
		brand = (Brand) getIntent().getSerializableExtra("brand");
		shop = (Shop) getIntent().getSerializableExtra("shop");

		bundText(tv_brand, brand.getName());

		setListener();

		if (shop != null) {
			refreshData();
		}
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		v_tel.setOnClickListener(this);
		v_address.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}

		// detail stays null until a successful response, so taps on the phone and address rows do
		// nothing before the data arrives.
		if (detail != null) {
			if (v == v_tel) {
				String mobile = detail.getTel();
				if (!TextUtils.isEmpty(mobile)) {
					Intent phone = new Intent();
					// ACTION_CALL places the call straight away rather than opening the dialer,
					// which on Android needs the CALL_PHONE permission.
					phone.setAction(Intent.ACTION_CALL);
					phone.setData(Uri.parse("tel:" + mobile));
					startActivity(phone);
				}
			}

			if (v == v_address) {
				if (!TextUtils.isEmpty(detail.getLatitude())
						&& !TextUtils.isEmpty(detail.getLongitude())) {
					try {
						// Tries the Google Maps app by explicit class; for latitude 31.2,
						// longitude 121.4 and address X the query is q=31.2,121.4(X). If
						// startActivity throws, for example because that app is not installed, the
						// catch opens a generic geo: URI with the same values.
						String url = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
								+ detail.getLatitude()
								+ ","
								+ detail.getLongitude()
								+ "(" + detail.getAddress() + ")";
						Intent it = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						it.addFlags(0);
						it.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
						startActivity(it);

					} catch (Exception e) {
						String url = "geo:" + detail.getLatitude() + ","
								+ detail.getLongitude() + ","
								+ detail.getAddress();
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						it.addFlags(0);
						startActivity(it);
					}
				}
			}
		}
	}

	@Override
	public void refreshData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", shop.getId());
		String url = ApiContans.getUrl("getShopById.php", map);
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
				HttpData data = new HttpData(t, "shop");
				// Only a successful response replaces detail; on failure the views keep whatever
				// they showed before.
				if (data.isSucess()) {
					detail = new ShopDetail();
					detail.parseJson(data.getData());
					buildData();
				}
			}
		});
	}

	private void buildData() {
		Tookit.display(context, detail.getShoplogo(), iv_logo,
				R.drawable.default_image);
		bundText(tv_name, detail.getShopname());
		bundText(tv_brand, brand.getName());

		buildText(l_opentime, tv_opentime, detail.getOpentime());
		buildText(v_tel, tv_tel, detail.getTel());
		buildText(v_address, tv_address, detail.getAddress());
		buildText(l_bus, tv_bus, detail.getBus());
		buildText(l_detail, tv_detail, detail.getShopdetail());
	}

	/**
	 * Makes the container visible and sets the text only when text is non-empty; otherwise the
	 * container's visibility is left as it was.
	 */
	private void buildText(View lay, TextView view, String text) {
		if (!TextUtils.isEmpty(text)) {
			lay.setVisibility(View.VISIBLE);
			bundText(view, text);
		}
	}
}
