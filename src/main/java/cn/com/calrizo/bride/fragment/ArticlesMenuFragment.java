/*
 * Shows the article channels as a side menu and tells the host ArticlesActivity which channel to
 * load. Once the activity is created, it fetches the channel list over HTTP. It puts a local "ALL"
 * entry in front of the fetched channels and binds them with that entry checked. A tap marks the
 * tapped channel in the adapter and calls refreshData on the activity. The activity must first be
 * passed in through setArticlesActivity.
 */
package cn.com.calrizo.bride.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.calrizo.bride.ArticlesActivity;
import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.adapter.ArticlesMenuAdapter;
import cn.com.calrizo.bride.entity.Channel;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class ArticlesMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private List<Channel> channels = new ArrayList<Channel>();
	/**
	 * A local entry that is always at index 0; tapping it calls refreshData with null instead of a
	 * cid.
	 */
	private Channel allChannel = new Channel("ALL", "全部");
	private Context context;
	private ListView listView;
	private View view;
	private ArticlesMenuAdapter menuAdapter;
	private ArticlesActivity articlesActivity;

	public ArticlesMenuFragment() {
	}

	public void setArticlesActivity(ArticlesActivity articlesActivity) {
		this.articlesActivity = articlesActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		initView();
		setListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here so that listView already exists when the callback binds the adapter.
		refreshData();
	}

	@Override
	public void initView() {
		view = inflate(R.layout.articles_menu);
		listView = (ListView) view.findViewById(R.id.listView);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void refreshData() {
		String url = ApiContans.getUrl("getChannelList.php");
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				HttpData data = new HttpData(t, "channel");
				if (data.isSucess()) {
					// Clearing first stops repeated refreshes from stacking duplicates. Afterwards
					// the list always holds at least the ALL entry, so the check below passes on
					// every successful response.
					channels.clear();
					channels.add(allChannel);
					channels.addAll(Channel.list(data.getData()));
					if (notEmpty(channels)) {
						menuAdapter = new ArticlesMenuAdapter(context,
								channels);
						menuAdapter.setCheckedChannel(allChannel);
						listView.setAdapter(menuAdapter);
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Needs both the adapter and the host activity. Position indexes channels directly because
		// the adapter was built on that same list, so row 0 is always ALL.
		if (menuAdapter != null && articlesActivity != null) {
			Channel ch = channels.get(position);
			menuAdapter.setCheckedChannel(ch);
			menuAdapter.notifyDataSetChanged();
			if ("ALL".equals(ch.getCid())) {
				articlesActivity.refreshData(null);
			} else {
				articlesActivity.refreshData(ch.getCid());
			}
		}
	}
}
