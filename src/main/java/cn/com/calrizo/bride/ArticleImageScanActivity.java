/*
 * Pages full-screen through an article's images, opened with the "position" and "detail" extras.
 * buildData fills the ViewFlow, jumps to the start index and shows a counter. onSwitched keeps
 * cursor on the visible page, so the download button saves the image on screen. Downloads go
 * through the inherited fh to a path from FileUtil, then pass the file to Tookit.refreshAlbum.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.calrizo.bride.adapter.ImageAdapter;
import cn.com.calrizo.bride.entity.ArticleDetail;
import cn.com.calrizo.bride.util.FileUtil;
import cn.com.calrizo.bride.util.Tookit;

import com.garlara.view.viewflow.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class ArticleImageScanActivity extends BaseActivity implements View.OnClickListener,
		ViewFlow.ViewSwitchListener {

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	@ViewInject(id = R.id.btn_download)
	private Button btn_download;

	@ViewInject(id = R.id.btn_share)
	private Button btn_share;

	@ViewInject(id = R.id.viewFlow)
	private ViewFlow viewFlow;
	@ViewInject(id = R.id.tv_cursor)
	private TextView tv_cursor;

	@ViewInject(id = R.id.tv_total)
	private TextView tv_total;
	
	private Context context;

	/**
	 * This is a zero-based index into imgurls; the counter shows it plus one.
	 */
	private int cursor;
	
	private ArticleDetail detail;
	
	private ImageAdapter imageAdapter;
	

	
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
		setContentView(R.layout.article_image_scan);

		context = this;
		setListener();
		// A missing extra starts the viewer at the first image.
		cursor = getIntent().getIntExtra("position", 0);
		detail =(ArticleDetail)getIntent().getSerializableExtra("detail");
        // Without a detail no adapter is set, and the counter keeps its layout text.
        if(detail != null){
        	buildData();
        }
	}
	
	@Override
	public void setListener() {
		super.setListener();
		btn_back.setOnClickListener(this);
		btn_download.setOnClickListener(this);
		viewFlow.setOnViewSwitchListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
		// cursor follows onSwitched, so this is the image currently shown.
		if ((v == btn_download) && (detail != null)) {
             String url = detail.getImgurls().get(cursor);
             downloadPicture(url);
		}
	}
	
	public void buildData() {
		List<String> images = detail.getImgurls();
		// Example: position 2 in 5 images shows "3" and "/5".
		bundText(tv_cursor, (cursor + 1) + "");
		bundText(tv_total, "/" + images.size());
		
		imageAdapter = new ImageAdapter(context, images);
		viewFlow.setAdapter(imageAdapter);
		viewFlow.setSelected(true);
		// The selection comes after setAdapter so that there are pages to jump to.
		viewFlow.setSelection(cursor);
	}

	@Override
	public void onSwitched(View view, int position) {
		cursor = position;
		bundText(tv_cursor, (position + 1) + "");
	}
	
	private void downloadPicture(String imgUrl){
		 // The target file path is derived from the image URL by FileUtil.
		 fh.download(imgUrl, FileUtil.getPicPath(imgUrl), new AjaxCallBack<File>(){

				@Override
				public void onFailure(Throwable throwable, int errorNo, String strMsg) {
					super.onFailure(throwable, errorNo, strMsg);
					Log.d("download", strMsg);
					Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess(File file) {
					super.onSuccess(file);
					Log.d("download","success");
					// Only a finished download reaches the album refresh and the success toast; a
					// failure logs its message and shows a long toast.
					Tookit.refreshAlbum(context, file);
					Tookit.showToast(context, R.string.prompt_image_save_sucess);
				}
			 });
	}
	
}
