/*
 * Adapter for the article channel menu. Each row shows a channel name. The row whose channel id
 * matches checkedChannel gets the selected text colour and the checked background, and every other
 * row gets white text on a transparent background. setCheckedChannel only stores the channel, so
 * the list must be refreshed for the change to show.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Channel;

import java.util.List;

/**
 * 文章频道菜单，选中的频道高亮
 */
public class ArticlesMenuAdapter extends UAdapter<Channel> {

	// 当前选中的频道
	private Channel checkedChannel;

	public ArticlesMenuAdapter(Context context, List<Channel> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Channel channel = datas.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate(R.layout.articles_menu_item);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(channel.getName());

		// 选中
		if (checkedChannel != null && checkedChannel.getCid().equals(channel.getCid())) {
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.tab_text_selected));
			holder.tv_name.setBackgroundResource(R.drawable.menu_item_checked);
		}
		// 未选中
		else {
			// Both branches set the colour and the background because rows are recycled; without
			// this branch a reused row would keep the checked look.
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_name.setBackgroundResource(R.color.transparent);
		}

		return convertView;
	}

	/**
	 * 设置选中的频道
	 */
	public void setCheckedChannel(Channel channel) {
		this.checkedChannel = channel;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
