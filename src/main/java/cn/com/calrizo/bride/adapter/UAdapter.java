/*
 * Base list adapter that holds a context, a data list and an inflater for subclasses, which supply
 * only getView. It also offers image display helpers that fall back to a default drawable.
 */
package cn.com.calrizo.bride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.util.Tookit;

import java.util.List;

public abstract class UAdapter<T> extends BaseAdapter {
	public Context context;
	public List<T> datas;
	public LayoutInflater inflater;

	public UAdapter(Context context, List<T> datas) {
		this.datas = datas;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the element; subclasses read datas directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public View inflate(int layoutId) {
		return inflater.inflate(layoutId, null);
	}
	
	public void display(ImageView iv,String uri){
		display(iv, uri, R.drawable.default_image);
	}
	
	public void display(ImageView iv,String uri,int defaultResId){
		Tookit.display(context, uri, iv, defaultResId);
	} 
	
	/**
	 * Only swaps the reference; no change notification is sent here.
	 */
	public void setDatas(List<T> datas) {
		this.datas = datas;
	}
}
