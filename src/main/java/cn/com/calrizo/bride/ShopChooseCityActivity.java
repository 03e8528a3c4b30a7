/*
 * Lets the user pick a city for the shop list. refreshData fetches the cities grouped by letter,
 * and getCityList flattens the A to Z groups into one list, recording in letters where each
 * letter's section starts. Dragging on the letter index scrolls the list to that start, and
 * tapping a row saves the city through CityService and closes the screen. cities and letters are
 * filled only after a successful response, so index touches before then fall through to the toast
 * branch.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.calrizo.bride.adapter.CityListAdapter;
import cn.com.calrizo.bride.entity.City;
import cn.com.calrizo.bride.entity.GroupCity;
import cn.com.calrizo.bride.extra.CityService;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import com.garlara.view.NavigatorListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class ShopChooseCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(id = R.id.city_list)
	private ListView city_list;

	@ViewInject(id = R.id.navigator_list)
	private NavigatorListView navigator_list;

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	private Context context;
	/**
	 * Maps each letter to the list position of the first city in that letter's section. It is null
	 * until the first load succeeds and is replaced by each call to getCityList.
	 */
	private Map<String, Integer> letters;
	private CityListAdapter adapter;
	private List<City> cities;
	private CityService cityService;

	/**
	 * Reports the page's resume to Umeng analytics; onPause below reports the pause.
	 */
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
		super.setContentView(R.layout.shop_choose_city);

		context = this;
		cityService = new CityService(context);

		setListener();
		refreshData();
	}

	public void setListener() {
		this.btn_back.setOnClickListener(this);
		this.city_list.setOnItemClickListener(this);
		this.navigator_list.setOnTouchingLetterChangedListener(new NavigatorListView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The null check covers touches before the data arrives. A letter with no group in
				// the response has no key, so it shows a toast saying no city begins with that
				// letter.
				if (letters != null && letters.containsKey(s)) {
					city_list.setSelection(letters.get(s));
				} else {
					Tookit.showToast(context, "没有此字母开头的城市");
				}
			}
		});
	}

	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes cities directly, and that is the same list handed to the adapter, so
		// rows and entries line up one to one.
		City city = cities.get(position);

		// The chosen city goes to CityService before the screen closes; ShopsActivity asks
		// CityService.getCity for its city in onResume.
		cityService.saveCity(city);

		finish();
	}

	// 获取城市列表
	public void refreshData() {
		Map<String, String> map = new HashMap<String, String>();
		// Asks getShopCity.php for the city groups, passing a fixed flag parameter. A failed
		// request only hides the progress indicator and leaves the list as it was.
		map.put("flag", "cha");
		String url = ApiContans.getUrl("getShopCity.php", map);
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

				HttpData data = new HttpData(t, "city");
				if (data.isSucess()) {
					GroupCity group = GroupCity.parseGroup(data.getData());

					// getCityList must run before the adapter is built, because it replaces
					// letters and the adapter receives that new map.
					cities = getCityList(group);

					adapter = new CityListAdapter(context, cities, letters);
					city_list.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * Concatenates the groups in A to Z order; each non-null group records the current size of cs
	 * as its letter's start, then adds its cities. Example: A has 3 cities, B is null and C has 2,
	 * giving letters A=0 and C=3 and a list of 5. An empty but non-null group still gets a key,
	 * equal to the next section's start. A null group yields an empty list and an empty map.
	 */
	public List<City> getCityList(GroupCity group) {
		List<City> cs = new ArrayList<City>();
		List<City> list;

		letters = new HashMap<String, Integer>();

		if (group != null) {
			list = group.getA();
			if (list != null) {
				letters.put("A", cs.size());
				cs.addAll(list);
			}

			list = group.getB();
			if (list != null) {
				letters.put("B", cs.size());
				cs.addAll(list);
			}

			list = group.getC();
			if (list != null) {
				letters.put("C", cs.size());
				cs.addAll(list);
			}

			list = group.getD();
			if (list != null) {
				letters.put("D", cs.size());
				cs.addAll(list);
			}

			list = group.getE();
			if (list != null) {
				letters.put("E", cs.size());
				cs.addAll(list);
			}

			list = group.getF();
			if (list != null) {
				letters.put("F", cs.size());
				cs.addAll(list);
			}

			list = group.getG();
			if (list != null) {
				letters.put("G", cs.size());
				cs.addAll(list);
			}

			list = group.getH();
			if (list != null) {
				letters.put("H", cs.size());
				cs.addAll(list);
			}

			list = group.getI();
			if (list != null) {
				letters.put("I", cs.size());
				cs.addAll(list);
			}

			list = group.getJ();
			if (list != null) {
				letters.put("J", cs.size());
				cs.addAll(list);
			}

			list = group.getK();
			if (list != null) {
				letters.put("K", cs.size());
				cs.addAll(list);
			}

			list = group.getL();
			if (list != null) {
				letters.put("L", cs.size());
				cs.addAll(list);
			}

			list = group.getM();
			if (list != null) {
				letters.put("M", cs.size());
				cs.addAll(list);
			}

			list = group.getN();
			if (list != null) {
				letters.put("N", cs.size());
				cs.addAll(list);
			}

			list = group.getO();
			if (list != null) {
				letters.put("O", cs.size());
				cs.addAll(list);
			}

			list = group.getP();
			if (list != null) {
				letters.put("P", cs.size());
				cs.addAll(list);
			}

			list = group.getQ();
			if (list != null) {
				letters.put("Q", cs.size());
				cs.addAll(list);
			}

			list = group.getR();
			if (list != null) {
				letters.put("R", cs.size());
				cs.addAll(list);
			}

			list = group.getS();
			if (list != null) {
				letters.put("S", cs.size());
				cs.addAll(list);
			}

			list = group.getT();
			if (list != null) {
				letters.put("T", cs.size());
				cs.addAll(list);
			}

			list = group.getU();
			if (list != null) {
				letters.put("U", cs.size());
				cs.addAll(list);
			}

			list = group.getV();
			if (list != null) {
				letters.put("V", cs.size());
				cs.addAll(list);
			}

			list = group.getW();
			if (list != null) {
				letters.put("W", cs.size());
				cs.addAll(list);
			}

			list = group.getX();
			if (list != null) {
				letters.put("X", cs.size());
				cs.addAll(list);
			}

			list = group.getY();
			if (list != null) {
				letters.put("Y", cs.size());
				cs.addAll(list);
			}

			list = group.getZ();
			if (list != null) {
				letters.put("Z", cs.size());
				cs.addAll(list);
			}
		}

		return cs;
	}
}
