/*
 * Home screen that fetches one index response and fills a banner, a new-arrivals grid, a brand
 * gallery and a recommended-jewelry grid from its sections. Two change icons re-fetch just the
 * brand gallery or just the jewelry grid from separate endpoints. Each re-fetch replaces the list
 * field and hands it to the existing adapter. Every request shows a progress indicator on start
 * and hides it on failure or success. The gallery's click listener reads recommendBrands at click
 * time, so positions follow the list last handed to that adapter.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.calrizo.bride.adapter.BrandAdapter;
import cn.com.calrizo.bride.adapter.SingleJewelryAdapter;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.CoverBanner;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Transfer;

import com.garlara.view.ScrollGridView;
import com.garlara.view.banner.HeaderBanner;
import com.meldelia.levelup.views.gallery.AdapterView;
import com.meldelia.levelup.views.gallery.Gallery;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class JewelryHomeActivity extends BaseTabActivity implements View.OnClickListener {

	@ViewInject(id = R.id.scrollview)
	private ScrollView scrollview;
	@ViewInject(id = R.id.g_allBrands)
	private Gallery g_allBrands;

	@ViewInject(id = R.id.tv_allbrands)
	private TextView tv_allbrands;

	@ViewInject(id = R.id.tv_allbrands_change)
	private ImageView tv_allbrands_change;

	@ViewInject(id = R.id.tv_jewelrys_change)
	private ImageView tv_jewelrys_change;

	@ViewInject(id = R.id.gv_newArrival)
	private ScrollGridView gv_newArrival;

	@ViewInject(id = R.id.gv_jewelrys)
	private ScrollGridView gv_jewelrys;

	@ViewInject(id = R.id.btn_search)
	private Button btn_search;

	@ViewInject(id = R.id.banner_container)
	private LinearLayout banner_container;

	/**
	 * Kept so that anonymous callbacks, where this is the callback object, can reach the activity.
	 */
	private Context context;

	/**
	 * Each list is replaced rather than refilled when new data arrives; adapters receive the new
	 * list through their constructor or setDatas.
	 */
	private List<Jewelry> recommends = new ArrayList<Jewelry>();
	private List<Brand> recommendBrands = new ArrayList<Brand>();
	private List<Jewelry> hots = new ArrayList<Jewelry>();
	private List<CoverBanner> banners = new ArrayList<CoverBanner>();

	private SingleJewelryAdapter recommendAdapter;
	private BrandAdapter recommendBrandAdapter;
	private SingleJewelryAdapter hotAdapter;

	private HeaderBanner headerBanner;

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
		setContentView(R.layout.jewelrys_home);
		context = this;
		// Both calls read view fields declared with @ViewInject, so they come after
		// setContentView.
		setListener();
		refreshData();
	}

	public void setListener() {
		this.tv_allbrands.setOnClickListener(this);
		this.g_allBrands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the current recommendBrands field, which is the same list last
				// passed to the gallery's adapter.
				Brand brand = recommendBrands.get(position);
				Transfer.transferBrandJewelry(context, brand);
			}
		});
		this.tv_jewelrys_change.setOnClickListener(this);
		this.tv_allbrands_change.setOnClickListener(this);
		this.btn_search.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Each branch compares against one view, so at most one runs per click.
		if (v == this.tv_allbrands) {
			Intent intent = new Intent();
			intent.setClass(this.context, AllBrandsActivity.class);
			startActivity(intent);
		}
		if (v == this.tv_jewelrys_change) {
			refreshJewelrys();
		}

		if (v == this.tv_allbrands_change) {
			refreshBrands();
		}

		if (v == this.btn_search) {
			startActivity(JewelrySearchActivity.class);
		}
	}

	public void refreshData() {
		// Loads the combined index; only a successful response goes on to buildData.
		String url = ApiContans.getUrl("getJIndex.php");
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgress();
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgress();
			};

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgress();
				buildData(t);
			}
		});
	}

	/**
	 * Creates recommendBrandAdapter when buildData has not run yet.
	 */
	public void refreshBrands() {
		String url = ApiContans.getUrl("getBrandChange.php");
		fh.get(url, new AjaxCallBack<String>() {
			public void onStart() {
				showProgress();
				super.onStart();
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgress();
			};

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgress();
				// Reads the data section under the brand key; nothing on screen changes when
				// isSucess is false.
				HttpData data = new HttpData(t, "brand");
				if (data.isSucess()) {
					// clear() empties the old list object still held by the adapter before the
					// field is pointed at the freshly parsed list.
					recommendBrands.clear();
					recommendBrands = Brand.list(data.getData());
					if (recommendBrandAdapter == null) {
						recommendBrandAdapter = new BrandAdapter(context, recommendBrands);
						g_allBrands.setAdapter(recommendBrandAdapter);
					}
					// Runs for both a new and an existing adapter, so on success the adapter holds
					// the current list before it is told to redraw.
					recommendBrandAdapter.setDatas(recommendBrands);
					recommendBrandAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Creates recommendAdapter when buildData has not run yet.
	 */
	public void refreshJewelrys() {
		String url = ApiContans.getUrl("getTryChange.php");
		fh.get(url, new AjaxCallBack<String>() {
			public void onStart() {
				showProgress();
				super.onStart();
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideProgress();
			};

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgress();
				// Parses the try section of this change endpoint into the recommended-jewelry grid
				// (gv_jewelrys), not into the new-arrivals grid that buildData fills from its own
				// try section.
				HttpData data = new HttpData(t, "try");
				if (data.isSucess()) {
					recommends.clear();
					recommends = Jewelry.list(data.getData());
					if (recommendAdapter == null) {
						recommendAdapter = new SingleJewelryAdapter(context, recommends);
						gv_jewelrys.setAdapter(recommendAdapter);
					}
					recommendAdapter.setDatas(recommends);
					recommendAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void buildData(String json) {
		// Built with no key; the four sections below are read by name with getJson.
		HttpData data = new HttpData(json, null);
		if (data.isSucess()) {
			banners.clear();
			// Each buildData call adds another HeaderBanner to banner_container; it is reached
			// only from refreshData's success callback.
			banners = CoverBanner.list(data.getJson("focus"));
			headerBanner = new HeaderBanner(context, banners);
			banner_container.addView(headerBanner);

			hots = Jewelry.list(data.getJson("try"));
			hotAdapter = new SingleJewelryAdapter(context, hots);
			gv_newArrival.setAdapter(hotAdapter);

			recommendBrands = Brand.list(data.getJson("brand"));
			// Replaces any adapter that refreshBrands created if its response arrived first;
			// refreshJewelrys' adapter is replaced the same way below.
			recommendBrandAdapter = new BrandAdapter(context, recommendBrands);
			g_allBrands.setAdapter(recommendBrandAdapter);

			recommends = Jewelry.list(data.getJson("J"));
			recommendAdapter = new SingleJewelryAdapter(context, recommends);
			gv_jewelrys.setAdapter(recommendAdapter);
			// Scroll target is 20 pixels from the top, applied after all the grids have their
			// adapters.
			scrollview.smoothScrollTo(0, 20);
		}
	}
}
