/*
 * Shows each Brand as a single image row; the brand is stored as the image's tag, and a tap passes
 * it to Transfer.transferBrandJewelry.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.util.Transfer;

import java.util.List;

public class BrandAdapter extends UAdapter<Brand> implements OnClickListener {

	public BrandAdapter(Context context, List<Brand> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Brand brand = null;

		// With a null list, brand stays null and the row is returned without binding.
		if (datas != null) {
			brand = datas.get(position);
		}

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.brand_image, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.slide_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When brand is null, a recycled row keeps the image, tag and listener of the brand it
		// showed before.
		if (brand != null) {
			holder.iv.setTag(brand);
			holder.iv.setOnClickListener(this);
			display(holder.iv, brand.getImg());
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView. Every bound image gets this adapter as its listener.
		Brand brand = (Brand) v.getTag();
		Transfer.transferBrandJewelry(context, brand);
	}

	class ViewHolder {
		ImageView iv;
	}
}
