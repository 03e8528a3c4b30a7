/*
 * An ImageView that paints a background picture, scaled to fit and centered, under its normal
 * image content, and can flatten both into one saved PNG. setPicture stores the background, and
 * setImageBitmap keeps the foreground bitmap. onDraw draws the picture, then lets ImageView draw
 * on top. createPicture repeats the same layout onto an offscreen bitmap, rotates it and saves it
 * through FileUtil.
 */
package com.garlara.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.calrizo.bride.util.Client;
import cn.com.calrizo.bride.util.FileUtil;
import cn.com.calrizo.bride.util.ImageUtil;

import java.io.ByteArrayOutputStream;

public class TouchImageView extends ImageView {

	/**
	 * Background image drawn letterboxed behind the view's own content.
	 */
	private Bitmap picture;
	private int offsetX;
	private int offsetY;
	private boolean isReseted;
	/**
	 * Foreground kept from setImageBitmap; createPicture needs it.
	 */
	private Bitmap bitmap;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPicture(Bitmap bitmap) {
		this.picture = bitmap;
		if (picture != null) {
			// Fits to the screen size; onDraw recomputes the offsets from the view's own size, so
			// these values hold only until the first draw.
			float scaleWidth = (float) Client.screenWidth / picture.getWidth();
			float scaleHeight = (float) Client.screenHeight / picture.getHeight();

			float ratio = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
			float offsetX = (Client.screenWidth - (picture.getWidth() * ratio)) / 2;
			float offsetY = (Client.screenHeight - (picture.getHeight() * ratio)) / 2;
			this.offsetX = offsetX <= 0 ? 0 : (int) (Client.screenWidth - (picture.getWidth() * ratio)) / 2;
			this.offsetY = offsetY <= 0 ? 0 : (int) (Client.screenHeight - (picture.getHeight() * ratio)) / 2;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		if (picture != null) {
			int width = getWidth();
			int height = getHeight();
			int imageWidth = picture.getWidth();
			int imageHeight = picture.getHeight();

			float scaleWidth = (float) width / imageWidth;
			float scaleHeight = (float) height / imageHeight;

			// The smaller scale keeps the whole picture visible. For example, a 720x1280 view and
			// a 1000x500 picture give scales 0.72 and 2.56 and a ratio of 0.72, so the picture is
			// drawn at 720x360 with offset (0, 460).
			float ratio = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
			float offsetX = (width - (imageWidth * ratio)) / 2;
			float offsetY = (height - (imageHeight * ratio)) / 2;
			// Clamped to zero so float rounding on the fitted axis never gives a negative start.
			this.offsetX = offsetX <= 0 ? 0 : (int) (width - (imageWidth * ratio)) / 2;
			this.offsetY = offsetY <= 0 ? 0 : (int) (height - (imageHeight * ratio)) / 2;
			Rect src = new Rect(0, 0, imageWidth, imageHeight);
			Rect dst = new Rect(this.offsetX, this.offsetY, this.offsetX + (int) (imageWidth * ratio),
					this.offsetY + (int) (imageHeight * ratio));

			canvas.save();
			canvas.drawBitmap(picture, src, dst, null);
			canvas.restore();

		}
		// Called last so the ImageView's own drawable is painted over the picture.
		super.onDraw(canvas);
	}

	public String createPicture() {
		if (picture != null && bitmap != null) {
			int width = getWidth();
			int height = getHeight();
			int imageWidth = picture.getWidth();
			int imageHeight = picture.getHeight();

			float scaleWidth = (float) width / imageWidth;
			float scaleHeight = (float) height / imageHeight;

			float ratio = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
			float offsetX = (width - (imageWidth * ratio)) / 2;
			float offsetY = (height - (imageHeight * ratio)) / 2;
			this.offsetX = offsetX <= 0 ? 0 : (int) (width - (imageWidth * ratio)) / 2;
			this.offsetY = offsetY <= 0 ? 0 : (int) (height - (imageHeight * ratio)) / 2;

			Rect src = new Rect(0, 0, imageWidth, imageHeight);
			Rect dst = new Rect(this.offsetX, this.offsetY, this.offsetX + (int) (imageWidth * ratio),
					this.offsetY + (int) (imageHeight * ratio));

			// Needs a laid-out view, because a zero width or height makes Bitmap.createBitmap
			// throw.
			Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(picture, src, dst, null);
			// The foreground uses the view's image matrix, so it lands where onDraw would show it.
			canvas.drawBitmap(bitmap, getImageMatrix(), null);
			// Rotated by -90 degrees before encoding; the returned string is whatever
			// FileUtil.savePicture gives.
			newBitmap = ImageUtil.rotaingImageView(-90, newBitmap);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			return FileUtil.savePicture(byteArray);
		}
		return null;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
}
