/*
 * Keeps a local favorites record for jewelry through DBUtils, keyed by the id column. collect
 * saves an item, uncollect deletes the stored row whose id matches, and isCollected checks for a
 * row by id string. Null items are skipped.
 */
package cn.com.calrizo.bride.extra;

import android.content.Context;

import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.util.DBUtils;

import net.tsz.afinal.FinalDb;

public class JewelryService {
	private Context context;
	private FinalDb fd;
	private DBUtils db;

	public JewelryService(Context context) {
		this.context = context;
		fd = FinalDb.create(context);
		db = new DBUtils(context);
	}
	
	public void collect(Jewelry jewelry){
		if(jewelry != null){
			db.save(jewelry);
		}
	}
    
    public void uncollect(Jewelry jewelry){
    	if(jewelry != null){
			Jewelry collectedJewelry = db.findBy("id", jewelry.getId(), Jewelry.class);
			if(collectedJewelry != null){
				db.delete(collectedJewelry);
			}
    	}
    }
    
    public boolean isCollected(String id) {
		Jewelry collectedJewelry = db.findBy("id", id, Jewelry.class);
		return collectedJewelry != null;
    }
}
