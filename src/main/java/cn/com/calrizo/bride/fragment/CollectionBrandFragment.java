/*
 * Shows saved brands from the local database in a grid, with the same open-or-delete flow as the
 * article collection. In default mode a tap passes the brand to Transfer.transferBrandJewelry; in
 * edit mode it toggles that cell's selection. The footer gathers the selected brands and asks for
 * confirmation. It then removes them from the list and the database, returns to default mode and
 * re-queries. Every onResume reloads the grid and reapplies the current model.
 */
package cn.com.calrizo.bride.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.adapter.CollectionBrandAdapter;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.util.DBUtils;
import cn.com.calrizo.bride.util.Transfer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CollectionBrandFragment extends CollectionFragment {
	/**
	 * Set by either the constructor or onAttach; serves the adapter, the dialogs, Transfer and the
	 * editBtn lookup.
	 */
	private Activity context;
	private View contentView;
	private GridView gridView;
	private View footorView;
	private ImageView delete_icon;
	private TextView delete_text;
	private DBUtils db;
	/**
	 * Filled anew from the grid's selection on each footer tap and emptied after deletion.
	 */
	private List<Brand> deleteDatas = new ArrayList<Brand>();
	private List<Brand> datas = new ArrayList<Brand>();
	private CollectionBrandAdapter adapter;
	private AlertDialog.Builder alertDialog;

	public CollectionBrandFragment(Activity context) {
		this.context = context;
		this.db = new DBUtils(context);
	}

	/**
	 * Used when the system recreates the fragment; context and db then come from onAttach.
	 */
	public CollectionBrandFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The no-argument constructor leaves context and db null, so a system-recreated fragment
		// relies on these assignments.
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
		// The grid adapter wraps this freshly queried list, which is why onItemClick can look
		// brands up by position.
		datas = db.findAll(Brand.class);
		// An adapter exists only while at least one brand is stored; with none the grid is emptied
		// and edit-mode taps are ignored.
		if (datas.size() > 0) {
			adapter = new CollectionBrandAdapter(context, datas);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter = null;
			gridView.setAdapter(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
		if (adapter != null) {
			// Reapplied because loadData has just replaced the adapter.
			adapter.setModel(model);
		}
	}

	private void initView(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.collection_brand, null);
		gridView = (GridView) contentView.findViewById(R.id.gridView);
		footorView = contentView.findViewById(R.id.footorView);
		delete_icon = (ImageView) contentView.findViewById(R.id.delete_icon);
		delete_text = (TextView) contentView.findViewById(R.id.delete_text);

		// Needs footorView to have been looked up already.
		super.initView(context, footorView);
	}

	@Override
	public void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isDefault()) {
					Brand brand = datas.get(position);
					Transfer.transferBrandJewelry(context, brand);
				} else {
					if (adapter != null) {
						// Tapping a selected cell clears it; tapping an unselected one selects it.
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
					// Walks every index of datas and keeps the selected ones; for example, cells 1
					// and 3 of five yield two brands.
					for (int i = 0; i < datas.size(); i++) {
						if (adapter.isSelection(i)) {
							deleteDatas.add(datas.get(i));
						}
					}
				}
				if (deleteDatas.size() > 0) {
					delete_icon
							.setImageResource(R.drawable.edit_footor_delete_pressed);
					delete_text.setTextColor(getResources().getColor(
							R.color.gray));

					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(R.string.prompting_title);
					alertDialog.setMessage(R.string.confirm_brand_delete);
					alertDialog.setPositiveButton(R.string.btn_text_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteBrands();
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
					// Shown when no cell is selected; its single button only closes it.
					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(R.string.prompting_title);
					alertDialog
							.setMessage(R.string.confirm_brand_nochecked);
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

	public void deleteBrands() {
		if (deleteDatas != null) {
			for (Brand brand : deleteDatas) {
				// Each brand leaves both the in-memory list and the database before the mode is
				// reset.
				datas.remove(brand);
				db.delete(brand);
			}
			// model is reset first so the edit button reads as default even if changeModel skips
			// the adapter branch.
			model = MODEL_DEFAULT;
			changeModel();
			deleteDatas.clear();
			if (adapter != null) {
				adapter.clearSellection();
			}
			// The reload sets both adapter and the grid's adapter to null when nothing is left.
			loadData();
		}
	}

	@Override
	public int changeModel() {
		if (adapter != null) {
			// The adapter decides the new mode; the footer is shown for edit mode and hidden for
			// default.
			model = adapter.changeModel();
			if (model == MODEL_DEFAULT) {
				footorAnim.hide();
			} else {
				footorAnim.show();
			}
		}
		Button editBtn = (Button) context
				.findViewById(R.id.editBtn);
		// The host's editBtn reads edit in default mode and cancel in edit mode.
		if (isDefault()) {
			editBtn.setText(getResources().getString(R.string.btn_text_edit));
		} else {
			editBtn.setText(getResources().getString(R.string.btn_text_cancel));
		}
		return model;
	}
}
