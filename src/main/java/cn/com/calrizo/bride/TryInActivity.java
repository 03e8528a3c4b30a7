/*
 * Shows the user's photo in a touchable image view and loads a jewelry try-on image into the same
 * view, reading it from a temp file when present or downloading it there first. The photo path and
 * the starting piece arrive as intent extras. A list of pieces is fetched over HTTP into a bottom
 * gallery, and tapping a piece loads its try-on image the same way and records it as the selected
 * piece. Save and share both have the image view write its picture to a file, and share then hands
 * that path and a piece name to ShareManager.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.calrizo.bride.adapter.SingleJewelry2Adapter;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.entity.JewelryDetail;
import cn.com.calrizo.bride.extra.ShareManager;
import cn.com.calrizo.bride.util.ApiContans;
import cn.com.calrizo.bride.util.FileUtil;
import cn.com.calrizo.bride.util.HttpData;
import cn.com.calrizo.bride.util.Tookit;

import com.garlara.view.MulitPointTouchListener;
import com.garlara.view.TouchImageView;
import com.meldelia.levelup.views.gallery.AdapterView;
import com.meldelia.levelup.views.gallery.Gallery;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 试戴
 */
public class TryInActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	@ViewInject(id = R.id.btn_save)
	private Button btn_save;

	@ViewInject(id = R.id.btn_share)
	private Button btn_share;

	@ViewInject(id = R.id.iv_review)
	private TouchImageView iv_review;

	@ViewInject(id = R.id.g_jewelrys)
	private Gallery g_jewelrys;

	@ViewInject(id = R.id.v_bottom)
	private View v_bottom;

	/**
	 * Path of the user's photo from the intent; when empty, no photo is decoded and no touch
	 * listener is created.
	 */
	private String filename;

	/**
	 * Cache path of the most recently requested try-on image; the download success callback
	 * decodes from this field, so it shows the file of the latest request.
	 */
	private String target;

	private JewelryDetail detail;

	private Context context;

	/**
	 * Replaced as a whole by refreshData; onItemClick indexes it by gallery position, so it must
	 * stay the list the adapter was built from.
	 */
	private List<Jewelry> jewelries = new ArrayList<Jewelry>();

	private Jewelry selectedJewelry;

	/**
	 * Non-null only when a photo path was given, which is why onWindowFocusChanged checks it.
	 */
	private MulitPointTouchListener touchListener;

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.try_in);

		context = this;

		detail = (JewelryDetail) getIntent().getSerializableExtra("detail");

		filename = getIntent().getStringExtra("filename");
		if (!TextUtils.isEmpty(filename)) {
			// BitmapFactory.decodeFile returns null when the file cannot be decoded, and that
			// result is passed on as is.
			Bitmap bm = BitmapFactory.decodeFile(filename);
			iv_review.setPicture(bm);
			touchListener = new MulitPointTouchListener();
			iv_review.setOnTouchListener(touchListener);
		}
		setListener();
		// With no piece or no try-on URL, only a message is shown and the view keeps just the
		// photo.
		if (detail != null && !TextUtils.isEmpty(detail.getTryImg())) {
			download(detail.getTryImg());
		}else{
			toast(context, "本单品暂时没有提供试戴服务");
		}
		// Runs whether or not the starting piece has a try-on image, so the gallery can still
		// offer other pieces.
		refreshData();
	}

	public void refreshData() {
		String url = ApiContans.getUrl("getJTryPhList.php");
		fh.get(url, new AjaxCallBack<String>() {

			public void onSuccess(String t) {
				super.onSuccess(t);
				HttpData data = new HttpData(t, "try");
				// The bottom bar is made visible only here, after HttpData reports success;
				// otherwise the gallery gets no adapter and the list stays empty.
				if (data.isSucess()) {
					v_bottom.setVisibility(View.VISIBLE);
					jewelries = Jewelry.list(data.getData());
					SingleJewelry2Adapter jewelryAdapter = new SingleJewelry2Adapter(context, jewelries);
					g_jewelrys.setAdapter(jewelryAdapter);
				}
			}

		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus gain and loss, not only the first layout. Without a photo there
		// is no touch listener to reset.
		if (touchListener != null) {
			touchListener.reset(iv_review);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void setListener() {
		btn_save.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		g_jewelrys.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The checks are not chained with else, but a view can match only one of the three
		// buttons.
		if (v == btn_back) {
			finish();
		}
		if (v == btn_save) {
			String filepath = iv_review.createPicture();
			if (!TextUtils.isEmpty(filepath)) {
				Tookit.refreshAlbum(this, filepath);
				Tookit.showToast(this, R.string.prompt_image_save_sucess);
			}
		}
		if (v == btn_share) {
			String filepath = iv_review.createPicture();
			if (!TextUtils.isEmpty(filepath)) {
				Tookit.refreshAlbum(this, filepath);
				Tookit.showToast(this, R.string.prompt_image_save_sucess);
			}
			String name = null;
			// The name is that of the last gallery piece with a try-on image, else that of the
			// piece passed in, if any.
			if(selectedJewelry != null){
				name = selectedJewelry.getName();
			}else if(detail != null){
				name = detail.getName();
			}
			new ShareManager(this).sharePhoto(name, filepath);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position maps straight into jewelries, the same list handed to the adapter in
		// refreshData.
		Jewelry jewelry = jewelries.get(position);
		if (!TextUtils.isEmpty(jewelry.getTryImg())) {
			download(jewelry.getTryImg());
			// Set only for pieces that have a try-on image, so share keeps using the last such
			// piece.
			selectedJewelry = jewelry;
		}else{
			toast(context, "本单品暂时没有提供试戴服务");
		}
	}

	/**
	 * 下载产品试戴图片
	 */
	private void download(String url) {
		if (!TextUtils.isEmpty(url)) {
			// A new local FinalHttp is made for each download.
			FinalHttp fh = new FinalHttp();
			// The cache file name comes from the URL, so two URLs giving the same file name share
			// one temp file.
			target = FileUtil.getTempPath() + FileUtil.getFileName(url);
			File targetFile = new File(target);
			// A cached file is shown at once, with no network call and no progress indicator.
			if (targetFile != null && targetFile.exists() && targetFile.isFile()) {
				Bitmap targetBitmap = BitmapFactory.decodeFile(target);
				iv_review.setImageBitmap(targetBitmap);
			} else {
				fh.download(url, target, new AjaxCallBack<File>() {
					@Override
					public void onStart() {
						showProgress();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideProgress();
					}

					@Override
					public void onSuccess(File f) {
						super.onSuccess(f);
						hideProgress();
						// Decodes from the target field rather than from the File passed in.
						Bitmap targetBitmap = BitmapFactory.decodeFile(target);
						iv_review.setImageBitmap(targetBitmap);
					}
				});
			}
		} else {
			// Reached only when the URL is empty.
			Tookit.showToast(this, R.string.prompt_image_download_fail);
		}
	}

}
