/*
 * Drives a camera preview inside a SurfaceView and takes pictures on request. The surface callback
 * ties the camera to the surface lifecycle: it opens the camera on create, sets JPEG quality and
 * starts the preview on each change, and releases the camera on destroy. takePicture starts
 * autofocus, whose callback takes the picture. The picture callback restarts the preview, saves
 * the bytes with FileUtil and passes the file name to the registered listener.
 */
package cn.com.calrizo.bride.extra;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.calrizo.bride.util.FileUtil;

public class CameraManager {
	private Context context;
	private SurfaceView cameraView;
	private OnPictureTakenListener onPictureTakenListener;
	public CameraManager(Context context, SurfaceView cameraView) {
		this.context = context;
		this.cameraView = cameraView;
		init();
	}
	
	/**
	 * Only one listener is kept, so a later call replaces the earlier one.
	 */
	public void addOnPictureTakenListener(OnPictureTakenListener onPictureTakenListener){
		this.onPictureTakenListener = onPictureTakenListener;
	}

	private void init() {
		SurfaceHolder holder = cameraView.getHolder();
		holder.addCallback(mSurfaceListener);
		// Older Android versions need push-buffer surfaces for a camera preview.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private Camera mCamera;

	private SurfaceHolder.Callback mSurfaceListener = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mCamera = Camera.open();
			try {
				mCamera.setPreviewDisplay(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mCamera.release();
			mCamera = null;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.set("jpeg-quality", 65);
			mCamera.setParameters(parameters);
			// This can run more than once per surface, and each time it reapplies the quality and
			// restarts the preview.
			mCamera.startPreview();
		}
	};

	private Camera.AutoFocusCallback mAutoFocusListener = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			camera.autoFocus(null);
			// The picture is taken whether or not focusing succeeded, since success is not
			// checked.
			camera.takePicture(mShutterListener, null, mPictureListener);
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	};

	private Camera.ShutterCallback mShutterListener = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	private Camera.PictureCallback mPictureListener = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Taking a picture stops the preview; the next shot needs it running again.
			camera.startPreview();
			String filename = FileUtil.savePicture(data);
			if(onPictureTakenListener != null){
				onPictureTakenListener.onPictureTaken(filename);
			}
		}
	};

	public void takePicture() {
		// Does nothing before the surface is created or after it is destroyed, because mCamera is
		// null then.
		if (mCamera != null) {
			mCamera.autoFocus(mAutoFocusListener);
		}
	}

	public interface OnPictureTakenListener {
		void onPictureTaken(String filename);
	}
}
