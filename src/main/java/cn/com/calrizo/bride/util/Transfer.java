/*
 * Starts the app's detail and list activities, each time carrying entity objects as Serializable
 * Intent extras under fixed keys: "jewelry", "brand" and "shop". The target activity reads them
 * back by the same key, so renaming a key here means renaming it there too.
 */
package cn.com.calrizo.bride.util;

import android.content.Context;
import android.content.Intent;

import cn.com.calrizo.bride.BrandJewelryActivity;
import cn.com.calrizo.bride.JewelryScanActivity;
import cn.com.calrizo.bride.ShopDetailActivity;
import cn.com.calrizo.bride.ShopsActivity;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.entity.Shop;

import java.io.Serializable;

public class Transfer {

	public static void transfer(Context context, Class clazz, String key, Serializable serializable) {
		Intent intent = new Intent();
		intent.putExtra(key, serializable);
		intent.setClass(context, clazz);
		context.startActivity(intent);
	}

	public static void transferJewelryScan(Context context, Jewelry jewelry) {
		transfer(context, JewelryScanActivity.class, "jewelry", jewelry);
	}

	public static void transferBrandJewelry(Context context, Brand brand) {
		transfer(context, BrandJewelryActivity.class, "brand", brand);
	}

	public static void transferShops(Context context, Brand brand) {
		transfer(context, ShopsActivity.class, "brand", brand);
	}

	public static void transferShopDetail(Context context, Brand brand, Shop shop) {
		// Carries two extras, so it builds its Intent itself instead of going through transfer.
		Intent intent = new Intent();
		intent.putExtra("brand", brand);
		intent.putExtra("shop", shop);
		intent.setClass(context, ShopDetailActivity.class);
		context.startActivity(intent);
	}
}
