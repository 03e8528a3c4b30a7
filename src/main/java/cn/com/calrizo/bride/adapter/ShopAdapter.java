/*
 * List adapter for shops that shows each shop's name and address in a row, reused through a
 * ViewHolder kept as the view tag.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Shop;

import java.util.List;

/**
 * 店铺列表，显示店名和地址
 */
public class ShopAdapter extends UAdapter<Shop> {

	public ShopAdapter(Context context, List<Shop> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Shop shop = datas.get(position);

		ViewHolder holder = null;
		// Views are looked up only when a new row is inflated; a recycled row returns its saved
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate(R.layout.shop_item);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every call, so a reused row never shows the previous shop.
		holder.tv_name.setText(shop.getShopname());
		holder.tv_address.setText(shop.getAddress());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_address;
	}
}
