/*
 * Groups brands three to a row; toItemList walks the list and advances the index inside the loop
 * body to fill each slot.
 */
package cn.com.calrizo.bride.entity;

import java.util.ArrayList;
import java.util.List;

public class BrandItem {
	private Brand item1;
	private Brand item2;
	private Brand item3;

	public static List<BrandItem> toItemList(List<Brand> brands) {
		List<BrandItem> itemList = new ArrayList<BrandItem>();

		// A null or empty input yields an empty list, never null.
		if (brands != null && brands.size() > 0) {
			for (int i = 0; i < brands.size(); i++) {// 每次加3条数据
				BrandItem item = new BrandItem();
				item.setItem1(brands.get(i));

				// Each ++i also advances the loop counter, so 7 brands give rows 0-2, 3-5 and 6
				// with empty second and third slots.
				if (++i < brands.size())
					item.setItem2(brands.get(i));
				if (++i < brands.size())
					item.setItem3(brands.get(i));
				itemList.add(item);
			}
			return itemList;
		} else {
			return itemList;
		}
	}

	public Brand getItem1() {
		return item1;
	}

	public void setItem1(Brand item1) {
		this.item1 = item1;
	}

	public Brand getItem2() {
		return item2;
	}

	public void setItem2(Brand item2) {
		this.item2 = item2;
	}

	public Brand getItem3() {
		return item3;
	}

	public void setItem3(Brand item3) {
		this.item3 = item3;
	}

}
