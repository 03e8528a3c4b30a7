/*
 * Lists City names and shows a letter header above the rows that start a letter group. The caller
 * supplies the letters map, which pairs each header text with the list position where it appears.
 * getView scans this map for the position it is drawing.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.City;

import java.util.List;
import java.util.Map;

public class CityListAdapter extends UAdapter<City> {

	/**
	 * Maps header text to the row position that carries it. A position that is not a value in this
	 * map gets no header.
	 */
	Map<String, Integer> letters;
	
	public CityListAdapter(Context context, List<City> datas, Map<String, Integer> letters) {
		super(context, datas);
		this.datas = datas;
		this.letters = letters;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shop_city_item, null);
			holder = new ViewHolder();
			holder.tv_word_header = (TextView) convertView.findViewById(R.id.tv_word_header);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		boolean show = false;
		String content = "";
		// Every entry is scanned for each row. If several keys map to the same position, the last
		// one in the map's iteration order wins. For example, with {"A"=0, "B"=3}, row 3 shows "B"
		// and row 1 hides its header.
		for (Map.Entry<String, Integer> en : letters.entrySet()) {
			// The Integer value is unboxed for this numeric comparison, so a null value in the map
			// would throw here.
			if (en.getValue() == position) {
				show = true;
				content = en.getKey();
			}
		}
		if (show) {
			holder.tv_word_header.setVisibility(View.VISIBLE);
			if (position == 0) {
				holder.tv_word_header.setText(content);
			} else {
				holder.tv_word_header.setText(content);
			}
		} else {
			// GONE, not just skipping the setText, so a recycled row that had a header loses it.
			holder.tv_word_header.setVisibility(View.GONE);
		}

		// The name comes from datas at the same position that the letters map refers to. The map
		// and the list must therefore index the same ordering.
		holder.tv_city.setText(datas.get(position).getName());
		holder.tv_word_header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_word_header;
		TextView tv_city;
	}
}
