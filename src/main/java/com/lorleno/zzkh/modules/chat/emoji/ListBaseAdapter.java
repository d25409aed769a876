package com.lorleno.zzkh.modules.chat.emoji;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected List<T> items;
	
	public ListBaseAdapter(List<T> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data exists.
		if (null == items) {
			return 0;
		}

		return items.size();
	}

	@Override
	public T getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Keeps the given list itself, not a copy, then redraws.
	 */
	public void notifyDataSetChanged(List<T> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

}
