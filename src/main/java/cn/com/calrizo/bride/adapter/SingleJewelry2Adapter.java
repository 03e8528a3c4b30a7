/*
 * Shows each Jewelry as one image row from single_jewelry_item2, with the first entry of its image
 * list and empty_photo as the fallback drawable.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.util.Tookit;

import java.util.List;

/**
 * 珠宝列表adapter
 */
public class SingleJewelry2Adapter  extends UAdapter<Jewelry> {

	public SingleJewelry2Adapter(Context context, List<Jewelry> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Jewelry jewelry = datas.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = Tookit.inflate(context, R.layout.single_jewelry_item2);
			holder.item = convertView.findViewById(R.id.item);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Needs a non-empty image list: get(0) on an empty list throws IndexOutOfBoundsException.
		display(holder.iv_image, jewelry.getImgs().get(0), R.drawable.empty_photo);
		
		return convertView;
	}

	class ViewHolder {
		View item;
		ImageView iv_image;
	}
}
