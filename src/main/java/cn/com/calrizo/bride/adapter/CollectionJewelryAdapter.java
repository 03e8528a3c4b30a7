/*
 * Shows collected jewelry, one piece per row with image, brand name and name, plus an edit mode
 * that reveals a checkbox on each row. The model field decides the mode; setModel assigns it and
 * changeModel toggles it, each followed by a redraw. In edit mode, getView tags each checkbox with
 * its row position, and onClick flips that position in the selections map. isSelection reads a
 * position's state and clearSellection resets all of them.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.util.Tookit;

import java.util.HashMap;
import java.util.List;

public class CollectionJewelryAdapter extends UAdapter<Jewelry> implements OnClickListener{

	/**
	 * getView compares only against MODEL_DEFAULT, so every other value, MODEL_EDIT included,
	 * shows the checkboxes.
	 */
	private int model = MODEL_DEFAULT;
	public static final int MODEL_DEFAULT = 0;
	public static final int MODEL_EDIT = 1;
	
	// 保存选中的数据
	private HashMap<Integer, Boolean> selections = new HashMap<Integer, Boolean>();
	
	/**
	 * Set to the last bound row's holder. changeModel checks it only for null, to know that
	 * getView has run.
	 */
	private ViewHolder holder = null;
	
	public CollectionJewelryAdapter(Context context, List<Jewelry> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Jewelry jewelry = datas.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate(R.layout.collection_jewelry_item);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.opt_container = convertView.findViewById(R.id.opt_container);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
			holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 非编辑模式
		if (model == MODEL_DEFAULT) {
			// The checkbox keeps its old tag and listener but cannot be tapped while hidden.
			holder.opt_container.setVisibility(View.GONE);
		}
		// 编辑模式
		else {
			holder.opt_container.setVisibility(View.VISIBLE);
			// Stores the index, not the Jewelry. A selection follows the position, so changing the
			// list makes it refer to a different piece.
			holder.checkbox.setTag(position);
			holder.checkbox.setOnClickListener(this);
			
			// Chosen again on every bind because recycled rows keep the previous icon.
			if (isSelection(position)) {
				holder.checkbox.setImageResource(R.drawable.choice_checked_big);
			} else {
				holder.checkbox.setImageResource(R.drawable.choice_empty_big);
			}
		}
		Tookit.displayWidthOnly(context, jewelry.getImg(), holder.iv_image, R.drawable.default_image);
		holder.tv_brand.setText(jewelry.getBrandName());
		holder.tv_name.setText(jewelry.getName());

		return convertView;
	}
	
	/**
	 * 设置选中标志
	 * 
	 * @param position
	 *            选中的位置编号(默认全为false)
	 * @param selected
	 *            true-选中
	 *            false-未选中
	 */
	public void setSelection(int position, boolean selected) {
		// Putting false leaves the key in place. isSelection gives false both for this and for an
		// absent key.
		selections.put(position, selected);
	}
	/**
	 * 清空选中状态
	 */
	public void clearSellection() {
		// Does not redraw; visible checkboxes update the next time their rows are bound.
		selections.clear();
	}
	/**
	 * 是否选中
	 * 
	 * @param position
	 */
	public boolean isSelection(int position) {
		// 不在hashMap内-未选中
		if (selections.containsKey(position) == false) {
			return false;
		}
		// 标志为false为未选中
		if (selections.get(position) == false) {
			return false;
		}
		// 正常选中
		return true;
	}
	
	public void setModel(int model) {
		// Mode changes leave the selections map untouched.
		this.model = model;
		notifyDataSetChanged();
	}
	
	/**
	 * 改变当前模式
	 */
	public int changeModel() {
		// If no row has been drawn, nothing changes, and the current mode is returned as is.
		if (holder != null) {
			if (model == MODEL_DEFAULT) {
				model = MODEL_EDIT;
			} else {
				model = MODEL_DEFAULT;
			}
			notifyDataSetChanged();
		}
		return model;
	}
	@Override
	public void onClick(View v) {
		ImageView iv = (ImageView) v;
		// The index set by getView. The icon is swapped directly rather than through a redraw.
		int position = (Integer) v.getTag();
		
		// 未选中
		if (!isSelection(position)) {
			iv.setImageResource(R.drawable.choice_checked_big);
			setSelection(position, true);
		} 
		// 已选中
		else {
			iv.setImageResource(R.drawable.choice_empty_big);
			setSelection(position, false);
		}
	}
	public class ViewHolder {
		ImageView iv_image;
		View opt_container;
		public ImageView checkbox;
		TextView tv_brand;
		TextView tv_name;
	}
}
