/*
 * Keeps a local favorites record for brands through DBUtils, keyed by bid. collect stores the
 * brand, and uncollect finds the saved row with the same bid and deletes it. isCollected takes a
 * bid string directly. A null brand is ignored.
 */
package cn.com.calrizo.bride.extra;

import android.content.Context;

import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.util.DBUtils;

import net.tsz.afinal.FinalDb;

public class BrandService {
	private Context context;
	private FinalDb fd;
	private DBUtils db;
	public BrandService(Context context) {
		this.context = context;
		fd = FinalDb.create(context);
		db = new DBUtils(context);
	}
	
	public void collect(Brand brand){
		if(brand != null){
			db.save(brand);
		}
	}
	
	public void uncollect(Brand brand){
		if(brand != null){
			Brand collectedBrand = db.findBy("bid", brand.getBid(), Brand.class);
			if(collectedBrand != null){
				db.delete(collectedBrand);
			}
		}
	}
	
	public boolean isCollected(String bid) {
		Brand collectedBrand = db.findBy("bid", bid, Brand.class);
		return collectedBrand != null;
	}

}
