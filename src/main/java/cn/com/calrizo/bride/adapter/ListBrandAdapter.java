/*
 * Packs brands three per row. Each BrandItem holds item1, which is always shown, and item2 and
 * item3, either of which may be null. Each shown image carries its Brand as a tag. Tapping it
 * passes that brand to Transfer.transferBrandJewelry through the outer adapter's context.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.BrandItem;
import cn.com.calrizo.bride.util.Transfer;

import java.util.List;

public class ListBrandAdapter extends UAdapter<BrandItem> {

	public ListBrandAdapter(Context context, List<BrandItem> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandItem brandItem = datas.get(position);

		// A new listener is made on each bind. It keeps no fields of its own, so every instance
		// behaves the same.
		ItemClickListener clickListener = new ItemClickListener();
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate(R.layout.list_brand_item);
			holder.item1 = (ImageView) convertView.findViewById(R.id.iv_item1);
			holder.item2 = (ImageView) convertView.findViewById(R.id.iv_item2);
			holder.item3 = (ImageView) convertView.findViewById(R.id.iv_item3);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// item1 is assumed non-null. Its visibility and background are never changed, since only
		// slots 2 and 3 can be blanked.
		display(holder.item1, brandItem.getItem1().getImg());
		holder.item1.setTag(brandItem.getItem1());
		holder.item1.setOnClickListener(clickListener);
		
		if (brandItem.getItem2() != null) {
			holder.item2.setVisibility(View.VISIBLE);
			// The background is restored because the else branch clears it, and this row may have
			// come from one with an empty slot.
			holder.item2.setBackgroundResource(R.drawable.brand_item_bg);
			display(holder.item2, brandItem.getItem2().getImg());
			holder.item2.setTag(brandItem.getItem2());
			holder.item2.setOnClickListener(clickListener);
		}
		else {
			// a reused row keeps the last brand in this slot: hide it
			holder.item2.setVisibility(View.INVISIBLE);
			// INVISIBLE rather than GONE, so the blank slot still takes its place in the row.
			holder.item2.setBackgroundDrawable(null);
		}
		
		if (brandItem.getItem3() != null) {
			holder.item3.setVisibility(View.VISIBLE);
			// Same restore as for slot 2, since slot 3 is blanked the same way below.
			holder.item3.setBackgroundResource(R.drawable.brand_item_bg);
			display(holder.item3, brandItem.getItem3().getImg());
			holder.item3.setTag(brandItem.getItem3());
			holder.item3.setOnClickListener(clickListener);
		}
		else {
			// a reused row keeps the last brand in this slot: hide it
			holder.item3.setVisibility(View.INVISIBLE);
			// The slot keeps its space, so the row keeps its three columns.
			holder.item3.setBackgroundDrawable(null);
		}
		
		return convertView;
	}
	
	/**
	 * An inner class, so it can use the enclosing adapter's context when it forwards the brand.
	 */
	class ItemClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Brand brand = (Brand) v.getTag();
			Transfer.transferBrandJewelry(context, brand);
		}
	}
	
	class ViewHolder {
		ImageView item1;
		ImageView item2;
		ImageView item3;
	}
}
