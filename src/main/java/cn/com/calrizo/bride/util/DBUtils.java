package cn.com.calrizo.bride.util;

import android.content.Context;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * 数据库操作, over afinal's FinalDb.
 */
public class DBUtils {

	private FinalDb db;

	public DBUtils(Context context) {
		db = FinalDb.create(context);
	}

	public void save(Object entity) {
		db.save(entity);
	}

	/**
	 * 按列查找, returns the first stored row whose column equals value, or null.
	 */
	public <T> T findBy(String column, String value, Class<T> clazz) {
		List<T> list = db.findAllBy(clazz, column, value);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return db.findAll(clazz);
	}

	/**
	 * 删除, by the object's @Id key.
	 */
	public void delete(Object entity) {
		db.delete(entity);
	}
}
