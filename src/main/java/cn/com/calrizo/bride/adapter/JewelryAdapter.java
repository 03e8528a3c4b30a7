/*
 * Lays out scanned jewelry two pieces per row. Each JewelryItem gives a left piece, which is
 * always drawn, and a right piece, which may be null. Every image, name and brand text carries its
 * Jewelry as a tag and shares one listener, which passes the tapped piece to
 * Transfer.transferJewelryScan. Unlike the other adapters here, it extends BaseAdapter directly
 * and keeps its own context and list.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.entity.JewelryItem;
import cn.com.calrizo.bride.util.Tookit;
import cn.com.calrizo.bride.util.Transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * 珠宝扫描列表
 */
public class JewelryAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * The empty list is replaced in the constructor. The caller's list reference is kept, so
	 * getCount follows that list's size.
	 */
	private List<JewelryItem> items = new ArrayList<JewelryItem>();
	
	private Context context;
	
	public JewelryAdapter(Context context, List<JewelryItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// One row per JewelryItem, i.e. per pair. For example, 3 items give 3 rows and at most 6
		// pieces.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JewelryItem item = items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.jewelry_item, null);
			holder.leftView = convertView.findViewById(R.id.leftView);
			holder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
			holder.left_brand = (TextView) convertView.findViewById(R.id.left_brand);
			holder.left_name = (TextView) convertView.findViewById(R.id.left_name);
			holder.rightView = convertView.findViewById(R.id.rightView);
			holder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
			holder.right_brand = (TextView) convertView.findViewById(R.id.right_brand);
			holder.right_name = (TextView) convertView.findViewById(R.id.right_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The left piece must be non-null, with at least one image and a brand. Only the first
		// entry of getImgs is shown.
		Jewelry leftJewelry = item.getLeftItem();
		Tookit.display(context, leftJewelry.getImgs().get(0), holder.left_image, R.drawable.default_image);
		holder.left_name.setText(leftJewelry.getName());
		holder.left_brand.setText(leftJewelry.getBrand().getName());
		// 监听
		holder.left_image.setOnClickListener(this);
		holder.left_name.setOnClickListener(this);
		holder.left_brand.setOnClickListener(this);
		holder.left_image.setTag(leftJewelry);
		holder.left_name.setTag(leftJewelry);
		holder.left_brand.setTag(leftJewelry);
		
		Jewelry rightJewelry = item.getRightItem();
		// The right slot may be null. Then the right view is hidden and its image background cleared.
		if (rightJewelry != null) {
			holder.rightView.setVisibility(View.VISIBLE);
			// The background is set again because the null branch below clears it on a row that
			// may be reused for a full pair.
			holder.right_image.setBackgroundResource(R.drawable.jewelry_item_bg);
			// As on the left side, a right piece needs a non-empty image list and a brand.
			Tookit.display(context, rightJewelry.getImgs().get(0), holder.right_image, R.drawable.default_image);
			holder.right_name.setText(rightJewelry.getName());
			holder.right_brand.setText(rightJewelry.getBrand().getName());
			// 监听
			holder.right_image.setOnClickListener(this);
			holder.right_name.setOnClickListener(this);
			holder.right_brand.setOnClickListener(this);
			holder.right_image.setTag(rightJewelry);
			holder.right_name.setTag(rightJewelry);
			holder.right_brand.setTag(rightJewelry);
		}
		else {
			// a reused row keeps the last right piece: hide it
			holder.rightView.setVisibility(View.INVISIBLE);
			// INVISIBLE, not GONE, so the empty slot keeps its space in the layout.
			holder.right_image.setBackgroundDrawable(null);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The piece stored by getView on the image or text that was tapped.
		Jewelry jewelry = (Jewelry) v.getTag();
		// 跳转到扫描详情
		Transfer.transferJewelryScan(context, jewelry);
	}

	class ViewHolder {
		View leftView;
		ImageView left_image;
		TextView left_brand;
		TextView left_name;
		
		View rightView;
		ImageView right_image;
		TextView right_brand;
		TextView right_name;
	}
}
