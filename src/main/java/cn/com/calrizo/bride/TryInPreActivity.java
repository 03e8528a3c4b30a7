/*
 * Shows a full-screen camera preview where the user either takes a photo or picks one from the
 * gallery, then hands the file path and the received jewelry detail to TryInActivity and finishes.
 * CameraManager drives the preview and reports a saved shot through onPictureTaken. A gallery pick
 * returns through onActivityResult, where the image path is read from the media store. A hint
 * popup is posted one second after creation and is closed by tapping its image, by the back key or
 * when the activity is destroyed.
 */
package cn.com.calrizo.bride;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.calrizo.bride.entity.JewelryDetail;
import cn.com.calrizo.bride.extra.CameraManager;
import cn.com.calrizo.bride.util.Tookit;

import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 拍照预览画面
 * 
 */
public class TryInPreActivity extends BaseActivity implements View.OnClickListener, CameraManager.OnPictureTakenListener {

	/**
	 * Matched in onActivityResult to recognise the result of the gallery pick.
	 */
	public static final int REQUEST_CODE_PICK = 1;

	@ViewInject(id = R.id.btn_take_photo)
	private Button btn_take_photo;

	@ViewInject(id = R.id.btn_choose_photo)
	private Button btn_choose_photo;

	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	@ViewInject(id = R.id.cameraView)
	private SurfaceView cameraView;

	@ViewInject(id=R.id.header)
	private View header;
	
	private Context context;

	private CameraManager cameraManager;

	private JewelryDetail detail;

	
	/**
	 * Message 0 shows the hint popup; onCreate posts it delayed, giving the activity window time
	 * to attach, which showAtLocation needs.
	 */
	private Handler popupHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				showAlertWindow();
				break;
			default:
				break;
			}
		};
	};
	
	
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
		// Window features must be requested before setContentView, so these calls come first.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.try_in_pre);
		context = this;

		// Must run before setListener, which attaches a click listener to iv_alert.
		initView();
		detail = (JewelryDetail) getIntent().getSerializableExtra("detail");
		// 摄像头初始化
		cameraManager = new CameraManager(context, cameraView);

		// Depends on cameraManager, so it follows its creation.
		setListener();

		//显示提示语
		popupHandler.sendEmptyMessageDelayed(0, 1000);
		
	}

	
	/**
	 * Inflated once in initView and reused each time a new popup is built.
	 */
	private View alertWindowView;

	private ImageView iv_alert;
	
	private void initView(){

		alertWindowView = inflate(R.layout.tryin_alert);
		iv_alert = (ImageView) alertWindowView.findViewById(R.id.iv_alert);
	}
	
	private PopupWindow alertWindow;
	
	private void showAlertWindow() {
		// Built lazily; hideAlertWindow sets the field back to null, so the next show builds a
		// fresh popup around the same view.
		if (alertWindow == null) {
			alertWindow = new PopupWindow(alertWindowView);
			alertWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			alertWindow.setOutsideTouchable(true);
			alertWindow.setFocusable(true);
			alertWindow.update();
			alertWindow.setBackgroundDrawable(new BitmapDrawable());
			alertWindowView.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK: {
						hideAlertWindow();
					}
					default:
						break;
					}
					// Returning false leaves the key event to any other handlers.
					return false;
				}
			});
		}
		// Prevents showing the popup a second time while it is already open.
		if (!alertWindow.isShowing()) {
			alertWindow.showAtLocation(cameraView, Gravity.CENTER, 0, 0);
		}
	}

	private void hideAlertWindow() {
		if (alertWindow != null && alertWindow.isShowing()) {
			alertWindow.dismiss();
			alertWindow = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This dismisses a popup that is still showing, or still due, so it does not outlive the
		// activity window.
		popupHandler.removeMessages(0);
		hideAlertWindow();
	}
	
	/**
	 * 设置监听
	 * 
	 */
	@Override
	public void setListener() {
		btn_take_photo.setOnClickListener(this);
		btn_choose_photo.setOnClickListener(this);
		// Registers this activity to receive the file path of each saved shot.
		cameraManager.addOnPictureTakenListener(this);
		btn_back.setOnClickListener(this);
		iv_alert.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (btn_take_photo == v) {
			cameraManager.takePicture();

		}
		if (btn_choose_photo == v) {
			// The pick result arrives in onActivityResult under REQUEST_CODE_PICK.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_CODE_PICK);
		}
		if (btn_back == v) {
			finish();
		}
		if(v == iv_alert){
			hideAlertWindow();
		}
	}

	public void onPictureTaken(String filename) {
		Tookit.refreshAlbum(context, filename);
		gotoTryIn(filename);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a null intent is skipped; resultCode is not checked.
		if (data != null && REQUEST_CODE_PICK == requestCode) {
			Uri selectedImage = data.getData();
			// MediaStore's DATA column holds the image's file path.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// No cursor, no row or no path column gives no file name.
			String filename = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					filename = cursor.getString(columnIndex);
				}
				cursor.close();
			}

			// A null name makes gotoTryIn do nothing, so the preview stays open.
			gotoTryIn(filename);
		}
	}

	/**
	 * 跳到试戴页面
	 * 
	 * @param filename
	 */
	private void gotoTryIn(String filename) {
		if (!TextUtils.isEmpty(filename)) {
			Intent intent = new Intent();
			intent.putExtra("filename", filename);
			// 添加单品描述
			intent.putExtra("detail", detail);
			intent.setClass(this, TryInActivity.class);
			startActivity(intent);
			// Finishing removes the preview from the back stack, so back from the try-in screen
			// skips it.
			finish();
		}

	}

}
