/*
 * Shows one article passed in as the "article" extra. It fetches the full detail from
 * getArticle.php and renders the title, time, source and a body of interleaved images and
 * paragraphs, with buttons to collect, uncollect and share. The collect button's drawable mirrors
 * ArticleService's stored state: it is set at create and flipped on each tap. detail stays null
 * until the request succeeds, so share does nothing before then. Tapping a body image opens
 * ArticleImageScanActivity with that image's index and the whole detail.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.entity.ArticleDetail;
import cn.com.calrizo.bride.extra.ArticleService;
import cn.com.calrizo.bride.extra.ShareManager;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import com.garlara.view.HeaderViewAnim;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;
	@ViewInject(id = R.id.btn_collect)
	private Button btn_collect;
	@ViewInject(id = R.id.btn_share)
	private Button btn_share;

	@ViewInject(id = R.id.scrollView)
	private ScrollView scrollView;
	@ViewInject(id = R.id.header)
	private View header;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_pubtime)
	private TextView tv_pubtime;
	@ViewInject(id = R.id.tv_source)
	private TextView tv_source;

	@ViewInject(id = R.id.contentContainer)
	private LinearLayout contentContainer;

	private Article article;
	private Context context;
	private ArticleDetail detail;
	/**
	 * This animates the header, fed by touches on the scroll view.
	 */
	private HeaderViewAnim headerViewAnim;
	private ShareManager shareManager;
	private ArticleService articleService;

	private ImageClickListener imageClickListener = new ImageClickListener();

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail);

		context = this;
		shareManager = new ShareManager(this);
		articleService = new ArticleService(context);
		initView();
		setListener();

		article = (Article) getIntent().getSerializableExtra("article");
		// Without an article no detail request is made and the body stays empty.
		if (article != null) {
			if (articleService.isCollected(article)) {
				btn_collect.setBackgroundResource(R.drawable.btn_collection);
			} else {
				btn_collect.setBackgroundResource(R.drawable.btn_collection_no);
			}
			refreshData();
		}
	}

	private void initView() {
		headerViewAnim = new HeaderViewAnim(context, header);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				headerViewAnim.onTouchEvent(event);
				// Returning false leaves the event for the ScrollView, so it still scrolls while
				// the animation only watches.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
		if (v == btn_collect) {
			// State is read from the service on each tap, not cached, so the button and the stored
			// collection stay in step.
			if (articleService.isCollected(article)) {
				articleService.uncollect(article);
				btn_collect.setBackgroundResource(R.drawable.btn_collection_no);
				Tookit.showToast(context, "取消收藏");
			} else {
				articleService.collect(article);
				btn_collect.setBackgroundResource(R.drawable.btn_collection);
				Tookit.showToast(context, "收藏成功");
			}
		}
		// Sharing waits until detail has loaded and uses the first image URL, if there is one.
		if ((v == btn_share) && (detail != null)) {
			shareManager.shareArticle(detail.getTitle(), detail.getImgurls().isEmpty() ? null : detail.getImgurls().get(0));
		}
	}
	
	@Override
	public void refreshData() {
		Map<String,String> params = new HashMap<String,String>();
		params.put("id", article.getAid());
		
		String url = ApiContans.getUrl("getArticle.php" , params);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgress();
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				hideProgress();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				hideProgress();
				HttpData data = new HttpData(response, "article");
				if (data.isSucess()) {
					// Each success builds a fresh detail that replaces the old one, and bulidData
					// redraws from it.
					detail =new ArticleDetail();
					detail.parseJson(data.getData());
					bulidData();
				}
			}
		});
	}

	public void bulidData() {
		bundText(tv_title, detail.getTitle());
		bundText(tv_pubtime, detail.getPubtime());
		bundText(tv_source, detail.getSource());

		// The container is cleared first, so a second load does not stack a second copy of the
		// body.
		contentContainer.removeAllViews();

		// The bounds checks below let size exceed either list. Example: 3 images, 2 texts and size
		// 3 give image0, text0, image1, text1, image2.
		int size = detail.calculateContentSize();

		// Interleave images and text paragraphs by index
		for (int i = 0; i < size; i++) {
			if (i < detail.getImgurls().size()) {
				String img = detail.getImgurls().get(i);

				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The tag holds this image's index into imgurls, which ImageClickListener reads
				// back.
				imageView.setTag(i);
				imageView.setOnClickListener(imageClickListener);
				imageView.setPadding(0, 0, 0, 10);
				Tookit.displayWidthOnly(context, img, imageView, R.drawable.default_image);
				contentContainer.addView(imageView);
			}

			if (i < detail.getTexts().size()) {
				String text = detail.getTexts().get(i);
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.LEFT;
				textView.setLayoutParams(lp);
				textView.setText(text);

				textView.setPadding(0, 0, 0, 10);

				contentContainer.addView(textView);

			}

		}

	}

	/**
	 * One instance serves every image: the tag gives the index, and the detail goes along as a
	 * serializable extra so the viewer needs no second request.
	 */
	class ImageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("detail", detail);
			intent.setClass(context, ArticleImageScanActivity.class);
			startActivity(intent);
		}
	};
}
