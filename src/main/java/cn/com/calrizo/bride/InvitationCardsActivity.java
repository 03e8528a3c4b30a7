/*
 * Tab screen that fetches the brand list from the server when created and shows it in a list.
 * refreshData requests getBrandList.php through the inherited FinalHttp and shows the progress
 * dialog while the request runs. On success it reads the "b_info" part of the reply into Brand
 * objects, converts them to BrandItem rows and binds them with a new ListBrandAdapter. A failed
 * request, or a reply that is not a success, only hides the dialog and leaves the list as it was.
 * MobclickAgent is told of every resume and pause.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.calrizo.bride.adapter.ListBrandAdapter;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.BrandItem;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;

import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 品牌标签页，每行三个品牌
 */
public class InvitationCardsActivity extends BaseTabActivity {

	@ViewInject(id = R.id.listView)
	private ListView listView;

	private Context context;

	private ListBrandAdapter adapter;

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
		setContentView(R.layout.invitation_cards);
		// The activity is kept here because inside the anonymous callback "this" refers to the
		// callback, not the activity.
		context = this;
		refreshData();
	}

	@Override
	public void refreshData() {
		String url = ApiContans.getUrl("getBrandList.php");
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
				HttpData data = new HttpData(t, "b_info");
				if (data.isSucess()) {
					// A new adapter is built on each successful load, replacing any earlier one.
					adapter = new ListBrandAdapter(context,
							BrandItem.toItemList(Brand.list(data.getData())));
					listView.setAdapter(adapter);
				}
			}
		});
	}
}
