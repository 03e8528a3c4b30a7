/*
 * List adapter for recommended apps: each row shows an icon loaded from the app's icon address,
 * the app's name and its short introduction. Rows are reused through a ViewHolder stored as the
 * view tag, so findViewById runs only when a new row is inflated.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.AndroidApp;

import java.util.List;

/**
 * 推荐应用列表
 */
public class ApplicationAdapter extends UAdapter<AndroidApp> {

	public ApplicationAdapter(Context context, List<AndroidApp> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AndroidApp app = datas.get(position);

		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so a row is inflated and its views
		// are looked up once and kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate(R.layout.application_item);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call, including on reused rows, so nothing from the row's
		// previous item remains.
		display(holder.iv_icon, app.getIcon());
		holder.tv_name.setText(app.getName());
		holder.tv_intro.setText(app.getIntro());

		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_intro;
	}
}
