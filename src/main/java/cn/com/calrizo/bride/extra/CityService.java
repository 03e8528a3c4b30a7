/*
 * Remembers the last chosen city in shared preferences as an id and a name under two fixed keys,
 * and reads it back. saveCity writes both values, and getCity rebuilds a new City from them.
 */
package cn.com.calrizo.bride.extra;

import android.content.Context;
import android.text.TextUtils;

import cn.com.calrizo.bride.entity.City;
import cn.com.calrizo.bride.util.DataProvider;

public class CityService {
	private Context context;
	public final static String LAST_CHOOSE_CITY_KEY_ID = "LAST_CHOOSE_CITY_KEY_ID";
	public final static String LAST_CHOOSE_CITY_KEY_NAME = "LAST_CHOOSE_CITY_KEY_NAME";

	
	public CityService(Context context){
		this.context = context;
	}
	
	
	public void saveCity(City city){
		DataProvider.setEditor(context,
				CityService.LAST_CHOOSE_CITY_KEY_ID,city.getId());
		DataProvider.setEditor(context,
				CityService.LAST_CHOOSE_CITY_KEY_NAME,city.getName());
	}
	
	public City getCity(){
		City city = new City();
		String id = DataProvider.getSharedPreferences(context, 
				CityService.LAST_CHOOSE_CITY_KEY_ID, "");
		// With no stored id, getCity returns id "1" with a fixed name and ignores any stored name.
		// If an id is stored but no name, the name comes back as "".
		if(TextUtils.isEmpty(id)){
			city.setId("1");
			city.setName("北京市");
		}else {
			String name = DataProvider.getSharedPreferences(context, 
					CityService.LAST_CHOOSE_CITY_KEY_NAME, "");
			city.setId(id);
			city.setName(name);
		}
		return city;
	}

}
