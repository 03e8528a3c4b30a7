/*
 * Lists articles saved in the local database and lets the user open or delete them. Each onResume
 * re-queries the database and rebuilds the adapter, so the list follows changes made elsewhere. In
 * default mode a tap opens ArticleDetailActivity; in edit mode it toggles that row's selection.
 * The footer collects the selected rows and asks for confirmation. It then deletes them from both
 * the list and the database, returns to default mode and reloads.
 */
package cn.com.calrizo.bride.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calrizo.bride.ArticleDetailActivity;
import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.adapter.CollectionArticleAdapter;
import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.util.DBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is suppressed because the program's constructor takes an Activity.
 */
@SuppressLint("ValidFragment")
public class CollectionArticleFragment extends CollectionFragment {
	/**
	 * The host Activity, used for the adapter, the dialogs, the database helper and the host's
	 * editBtn.
	 */
	private Activity context;
	private View contentView;
	private ListView listView;
	private View footorView;
	private ImageView delete_icon;
	private TextView delete_text;
	private DBUtils db;
	/**
	 * Rebuilt from the adapter's selection on every footer tap.
	 */
	private List<Article> deleteDatas = new ArrayList<Article>();
	private List<Article> datas = new ArrayList<Article>();
	private CollectionArticleAdapter adapter;
	private AlertDialog.Builder alertDialog;

	public CollectionArticleFragment(Activity context) {
		this.context = context;
		this.db = new DBUtils(context);
	}

	/**
	 * Used when the system recreates the fragment; context and db then come from onAttach.
	 */
	public CollectionArticleFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set again here so that a fragment made through the no-argument constructor still gets a
		// context and a database before onCreateView.
		this.context = activity;
		this.db = new DBUtils(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView(inflater);
		setListener();
		return contentView;
	}

	private void loadData() {
		// Each query replaces datas, and the adapter is built on this same list, so list positions
		// index datas.
		datas = db.findAll(Article.class);
		// An adapter exists only while at least one article is stored; with none the list is
		// emptied and edit-mode taps do nothing.
		if (datas.size() > 0) {
			adapter = new CollectionArticleAdapter(context, datas);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter = null;
			listView.setAdapter(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
		// The adapter is new after loadData, so the fragment's current model is passed on to keep
		// edit mode across a resume.
		if (adapter != null) {
			adapter.setModel(model);
		}
	}

	private void initView(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.collection_article, null);
		listView = (ListView) contentView.findViewById(R.id.listView);
		footorView = contentView.findViewById(R.id.footorView);
		delete_icon = (ImageView) contentView.findViewById(R.id.delete_icon);
		delete_text = (TextView) contentView.findViewById(R.id.delete_text);
		// Runs after footorView is found because the footer animation is built around that view.
		super.initView(context, footorView);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isDefault()) {
					// Sends the stored article to the detail screen under the extra key "article".
					Article article = datas.get(position);
					Intent intent = new Intent();
					intent.putExtra("article", article);
					intent.setClass(context, ArticleDetailActivity.class);
					startActivity(intent);
				} else {
					if (adapter != null) {
						if (!adapter.isSelection(position)) {
							adapter.setSelection(position, true);
						} else {
							adapter.setSelection(position, false);
						}
					}
				}
			}
		});

		footorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDatas.clear();
				if (adapter != null) {
					// Example: with three articles and rows 0 and 2 selected, deleteDatas ends up
					// holding the first and the third.
					for (int i = 0; i < datas.size(); i++) {
						if (adapter.isSelection(i)) {
							deleteDatas.add(datas.get(i));
						}
					}
				}
				if (deleteDatas.size() > 0) {
					// The footer shows its pressed look while the dialog is open; both buttons set
					// it back.
					delete_icon
							.setImageResource(R.drawable.edit_footor_delete_pressed);
					delete_text.setTextColor(getResources().getColor(
							R.color.gray));
					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(R.string.prompting_title);
					alertDialog.setMessage(R.string.confirm_article_delete);
					alertDialog.setPositiveButton(R.string.btn_text_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteArticles();
									delete_icon
											.setImageResource(R.drawable.edit_footor_delete_default);
									delete_text.setTextColor(getResources()
											.getColor(R.color.white));
								}
							});
					alertDialog.setNegativeButton(R.string.btn_text_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									delete_icon
											.setImageResource(R.drawable.edit_footor_delete_default);
									delete_text.setTextColor(getResources()
											.getColor(R.color.white));
								}
							});
					alertDialog.create();
					alertDialog.show();
				} else {

					// Reached when nothing is selected or there is no adapter at all; shows only a
					// notice with one dismiss button.
					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(R.string.prompting_title);
					alertDialog
							.setMessage(R.string.confirm_article_nochecked);
					alertDialog.setNegativeButton(
							R.string.btn_text_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alertDialog.create();
					alertDialog.show();
				}
			}
		});
	}

	public void deleteArticles() {
		if (deleteDatas != null) {
			for (Article article : deleteDatas) {
				datas.remove(article);
				db.delete(article);
			}
			// Forcing default before changeModel keeps the button on its edit label even when the
			// adapter is null and changeModel cannot update model.
			model = MODEL_DEFAULT;
			changeModel();
			deleteDatas.clear();
			if (adapter != null) {
				adapter.clearSellection();
			}
			// Re-querying afterwards drops the adapter if every article was deleted.
			loadData();
		}
	}

	@Override
	public int changeModel() {
		// With an adapter, model takes whatever adapter.changeModel returns, and the footer is
		// shown only in edit mode; without one, model keeps its value.
		if (adapter != null) {
			model = adapter.changeModel();
			if (model == MODEL_DEFAULT) {
				footorAnim.hide();
			} else {
				footorAnim.show();
			}
		}
		// Expects the host activity's layout to contain editBtn, whose label is then set from the
		// resulting mode.
		Button editBtn = (Button) context
				.findViewById(R.id.editBtn);
		if (isDefault()) {
			editBtn.setText(getResources().getString(R.string.btn_text_edit));
		} else {
			editBtn.setText(getResources().getString(R.string.btn_text_cancel));
		}
		return model;
	}
}
