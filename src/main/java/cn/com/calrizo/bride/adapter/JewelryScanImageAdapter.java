package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.util.Tookit;

import java.util.List;

/**
 * 首饰图片浏览，每页一张图片
 */
public class JewelryScanImageAdapter extends UAdapter<String> {

	public JewelryScanImageAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String url = datas.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate(R.layout.image_item);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Tookit.display(context, url, holder.iv_image, R.drawable.default_image);

		return convertView;
	}

	class ViewHolder {
		ImageView iv_image;
	}
}
