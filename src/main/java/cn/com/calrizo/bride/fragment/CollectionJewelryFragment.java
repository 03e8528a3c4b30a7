/*
 * Collection tab listing jewelry saved in the local database, with an edit mode for deleting
 * entries. Each onResume reloads the list through DBUtils and passes the fragment's current model
 * to the adapter. In the default model a tap opens the jewelry through Transfer. In edit mode a
 * tap toggles the row's selection, and the footer gathers the selected rows, asks for confirmation
 * and deletes them from both the list and the database. changeModel flips the model through the
 * adapter, shows or hides the footer and relabels the host activity's editBtn.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.adapter.CollectionJewelryAdapter;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.util.DBUtils;
import cn.com.calrizo.bride.util.Transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的首饰
 */
@SuppressLint("ValidFragment")
public class CollectionJewelryFragment extends CollectionFragment {
	private Activity context;
	private View contentView;
	private ListView listView;
	private View footorView;
	private ImageView delete_icon;
	private TextView delete_text;
	private DBUtils db;
	/**
	 * Holds the rows picked at the last footer tap; it is rebuilt on each tap and cleared after a
	 * delete.
	 */
	private List<Jewelry> deleteDatas = new ArrayList<Jewelry>();
	private List<Jewelry> datas = new ArrayList<Jewelry>();
	private CollectionJewelryAdapter adapter;
	private AlertDialog.Builder alertDialog;

	public CollectionJewelryFragment(Activity context) {
		this.context = context;
		// The database helper is built at once; onAttach sets both fields again when the fragment
		// attaches.
		this.db = new DBUtils(context);
	}

	/**
	 * Used when the system recreates the fragment; context and db then come from onAttach.
	 */
	public CollectionJewelryFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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
		// datas is replaced by a fresh list from the database each time, and the adapter is built
		// from that same list, so adapter positions match indexes into datas.
		datas = db.findAll(Jewelry.class);
		if (datas.size() > 0) {
			adapter = new CollectionJewelryAdapter(context, datas);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// With no stored jewelry the adapter is dropped, and changeModel and the click
			// handlers then skip their adapter work.
			adapter = null;
			listView.setAdapter(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次显示时重新读取收藏
		loadData();
		if (adapter != null) {
			// A newly built adapter is given the fragment's current model, so edit mode survives
			// the reload.
			adapter.setModel(model);
		}
	}

	private void initView(LayoutInflater inflater) {
		// Inflated with no parent; the view is returned from onCreateView for the fragment manager
		// to attach.
		contentView = inflater.inflate(R.layout.collection_jewelry, null);
		listView = (ListView) contentView.findViewById(R.id.listView);
		footorView = contentView.findViewById(R.id.footorView);
		delete_icon = (ImageView) contentView.findViewById(R.id.delete_icon);
		delete_text = (TextView) contentView.findViewById(R.id.delete_text);
		super.initView(context, footorView);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 非编辑模式打开首饰，编辑模式切换选中
				if (isDefault()) {
					// datas.get(position) works because the adapter was built from this same list.
					Jewelry jewelry = datas.get(position);
					Transfer.transferJewelryScan(context, jewelry);
				} else {
					// adapter is null when the list is empty, so a tap in edit mode then does
					// nothing.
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
				// The selection is collected afresh on every tap by checking each index of datas
				// against the adapter's selection.
				deleteDatas.clear();
				if (adapter != null) {
					for (int i = 0; i < datas.size(); i++) {
						if (adapter.isSelection(i)) {
							deleteDatas.add(datas.get(i));
						}
					}
				}
				// Example: with rows 0 and 2 of three selected, deleteDatas holds those two items
				// and the confirm dialog opens; with none selected, the notice dialog opens
				// instead. The delete icon and text look pressed while the confirm dialog is up,
				// and both of its buttons restore them.
				if (deleteDatas.size() > 0) {
					delete_icon
							.setImageResource(R.drawable.edit_footor_delete_pressed);
					delete_text.setTextColor(getResources().getColor(
							R.color.gray));
					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(R.string.prompting_title);
					alertDialog.setMessage(R.string.confirm_jewelry_delete);
					alertDialog.setPositiveButton(R.string.btn_text_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Deletion runs only on confirm; cancel only restores the
									// footer look.
									deleteJewelrys();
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
					// 没有选中时提示
					alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(R.string.prompting_title);
					alertDialog
							.setMessage(R.string.confirm_jewelry_nochecked);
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

	public void deleteJewelrys() {
		if (deleteDatas != null) {
			for (Jewelry jewelry : deleteDatas) {
				datas.remove(jewelry);
				db.delete(jewelry);
			}
			model = MODEL_DEFAULT;
			changeModel();
			deleteDatas.clear();
			if (adapter != null) {
				adapter.clearSellection();
			}
			// Reloading after the database deletes builds a new adapter, so no earlier selection
			// state carries over.
			loadData();
		}
	}

	/**
	 * The new model comes from the adapter, which toggles its own state; with no adapter the model
	 * is left unchanged and only the button label is updated. Returns the resulting model.
	 */
	@Override
	public int changeModel() {
		if (adapter != null) {
			model = adapter.changeModel();
			if (model == MODEL_DEFAULT) {
				footorAnim.hide();
			} else {
				footorAnim.show();
			}
		}
		// 更新所在Activity的编辑按钮
		Button editBtn = (Button) context
				.findViewById(R.id.editBtn);
		// The label names the action the button takes next: "edit" in the default model, "cancel"
		// in edit mode.
		if (isDefault()) {
			editBtn.setText(getResources().getString(R.string.btn_text_edit));
		} else {
			editBtn.setText(getResources().getString(R.string.btn_text_cancel));
		}
		return model;
	}
}
