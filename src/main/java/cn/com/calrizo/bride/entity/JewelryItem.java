/*
 * A plain pair of Jewelry references, left and right, with no logic of its own; both start as
 * null.
 */
package cn.com.calrizo.bride.entity;

public class JewelryItem{
	Jewelry leftItem;
	
	Jewelry rightItem;

	public Jewelry getLeftItem() {
		return leftItem;
	}

	public void setLeftItem(Jewelry leftItem) {
		this.leftItem = leftItem;
	}

	public Jewelry getRightItem() {
		return rightItem;
	}

	public void setRightItem(Jewelry rightItem) {
		this.rightItem = rightItem;
	}
	
	
}
