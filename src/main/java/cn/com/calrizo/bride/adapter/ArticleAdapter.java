/*
 * Binds each Article to an article_item row that shows its logo, title, publish time and a collect
 * toggle. The ArticleService made in the constructor is asked in getView to choose the toggle
 * icon, and it is changed in onClick when the toggle is tapped. Each row's article is stored as
 * the toggle's tag, so one listener, the adapter itself, serves every row.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.extra.ArticleService;
import cn.com.calrizo.bride.util.Tookit;

import java.util.List;

public class ArticleAdapter extends UAdapter<Article> implements OnClickListener {

	/**
	 * One instance per adapter. getView and onClick both ask it, so a row redrawn after a tap
	 * shows the state onClick left behind.
	 */
	private ArticleService articleService;
	
	public ArticleAdapter(Context context, List<Article> datas) {
		super(context, datas);
		articleService = new ArticleService(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Article article = datas.get(position);

		// The holder pattern is used. A new row inflates its children and caches them in a tag,
		// and a recycled row reuses them. Every child must therefore be set again below, or the
		// previous article's values would stay on screen.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate(R.layout.article_item);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_pubtime = (TextView) convertView.findViewById(R.id.tv_pubtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 已收藏
		if (articleService.isCollected(article)) {
			holder.iv_collect.setImageResource(R.drawable.btn_collection);
		} else {
			holder.iv_collect.setImageResource(R.drawable.btn_collection_no);
		}

		Tookit.displayWidthOnly(context, article.getLogo(), holder.iv_image, R.drawable.default_image);
		holder.tv_title.setText(article.getTitle());
		holder.tv_pubtime.setText(article.getPubtime());

		// The tag is set again on each bind. Without it, a recycled row's toggle would still point
		// at its old article, and onClick would collect or uncollect the wrong one.
		holder.iv_collect.setTag(article);
		holder.iv_collect.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads the article that getView stored on the toggle. Only this icon is swapped; the list
		// is not redrawn.
		Article article = (Article) v.getTag();
		ImageView iv = (ImageView) v;

		// 已收藏
		if (articleService.isCollected(article)) {
			articleService.uncollect(article);
			iv.setImageResource(R.drawable.btn_collection_no);
			Tookit.showToast(context, "取消收藏");
		}
		// 没有收藏
		else {
			articleService.collect(article);
			iv.setImageResource(R.drawable.btn_collection);
			Tookit.showToast(context, "收藏成功");
		}
	}

	class ViewHolder {
		ImageView iv_image;
		ImageView iv_collect;
		TextView tv_title;
		TextView tv_pubtime;
	}
}
