/*
 * Image browser for jewelry that behaves exactly like ImageAdapter and adds nothing of its own.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;

import java.util.List;

/**
 * 首饰图片浏览，每页一张图片，与文章图片浏览相同
 */
public class JewelryScanImageAdapter extends ImageAdapter {

	public JewelryScanImageAdapter(Context context, List<String> datas) {
		super(context, datas);
	}
}
