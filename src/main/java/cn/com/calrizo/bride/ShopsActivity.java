/*
 * Lists the shops of one brand in the currently chosen city and opens a shop's details on tap. The
 * brand comes from the intent and the city from CityService each time the screen resumes.
 * v_choose_city opens ShopChooseCityActivity to change the city.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calrizo.bride.adapter.ShopAdapter;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.City;
import cn.com.calrizo.bride.entity.Shop;
import cn.com.calrizo.bride.extra.CityService;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Transfer;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class ShopsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	@ViewInject(id = R.id.listView)
	private ListView listView;

	@ViewInject(id = R.id.v_choose_city)
	private View v_choose_city;

	@ViewInject(id = R.id.tv_city)
	private TextView tv_city;

	private Context context;
	private Brand brand;
	private List<Shop> shops;
	private ShopAdapter adapter;
	private City city;

	private CityService cityService;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.shops);

		context = this;
		cityService = new CityService(context);
		brand = (Brand) getIntent().getSerializableExtra("brand");

		setListener();
		// city is still null here, so the guard in refreshData skips this call; the first request
		// is sent from onResume.
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when the chooser finishes, so the city is re-read and the list
		// reloaded for it.
		city = cityService.getCity();
		bundText(tv_city, city.getName());
		refreshData();
		MobclickAgent.onResume(this);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		v_choose_city.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}

		if (v == v_choose_city) {
			startActivity(ShopChooseCityActivity.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// shops is the same list handed to the adapter, so position picks the tapped row's shop.
		Shop shop = shops.get(position);
		if (shop != null) {
			Transfer.transferShopDetail(context, brand, shop);
		}
	}

	@Override
	public void refreshData() {
		// Needs both a brand and a city. The request passes the brand's bid and the city's id, and
		// a successful response replaces both shops and the adapter.
		if (brand != null && city != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bid", brand.getBid());
			map.put("cityId", city.getId());
			String url = ApiContans.getUrl("getShopListByCity.php", map);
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
					if (data.isSucess()) {
						shops = Shop.list(data.getData());
						adapter = new ShopAdapter(context, shops);
						listView.setAdapter(adapter);
					}
				}
			});
		}
	}
}
