/*
 * Shows Jewelry items as rows with one image, the brand name and the item name, and opens an item
 * when its row is tapped. getView recycles rows through a ViewHolder stored in the view's tag. The
 * adapter is the one click listener for all rows and finds the tapped item from the tag on the
 * item view.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.util.Tookit;
import cn.com.calrizo.bride.util.Transfer;

import java.util.List;

/**
 * 单品
 */
public class SingleJewelryAdapter extends UAdapter<Jewelry> implements
		View.OnClickListener {

	public SingleJewelryAdapter(Context context, List<Jewelry> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Jewelry jewelry = datas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = Tookit.inflate(context, R.layout.single_jewelry_item);
			holder.item = convertView.findViewById(R.id.item);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first image is shown; get(0) throws when the item has no images.
		Tookit.displayWidthOnly(context, jewelry.getImgs().get(0), holder.iv_image,
				R.drawable.default_image);
		holder.tv_brand.setText(jewelry.getBrand().getName());
		holder.tv_name.setText(jewelry.getName());

		// Tagged on each bind, so a recycled row opens the item it now shows and not the one it
		// was built for.
		holder.item.setTag(jewelry);
		holder.item.setOnClickListener(this);
		return convertView;
	}

	class ViewHolder {
		View item;
		ImageView iv_image;
		TextView tv_brand;
		TextView tv_name;
	}

	@Override
	public void onClick(View v) {
		Jewelry jewelry = (Jewelry) v.getTag();
		Transfer.transferJewelryScan(context, jewelry);
	}

}
