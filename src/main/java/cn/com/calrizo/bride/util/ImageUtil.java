/*
 * Returns a filtered, rotated copy of a bitmap; turning a 200×100 image by 90 degrees gives a
 * 100×200 one.
 */
package cn.com.calrizo.bride.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 *            角度, 正数为顺时针
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}
}
