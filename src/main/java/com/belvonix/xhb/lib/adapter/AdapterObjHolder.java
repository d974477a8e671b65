/*
 * Keeps a list of items for a list view like AdapterObj, but with no holder machinery, so
 * subclasses build their own row views; it answers count and item lookups and lets callers
 * replace, prepend or append items.
 */
package com.belvonix.xhb.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.belvonix.xhb.lib.app.AppCurr;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterObjHolder<T> extends BaseAdapter {

	protected static LayoutInflater mInflater = (LayoutInflater) AppCurr.getInstance()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	public final void updateData(List<T> its) {
		_dataEntries = its;
		this.notifyDataSetChanged();
	}

	public final List<T> getDataCurrent() {
		return _dataEntries;
	}

	protected List<T> _dataEntries;
	protected Context _context;

	protected AdapterObjHolder(Context con) {
		_context = con;
	}

	public AdapterObjHolder(Context con, List<T> its) {
		this(con);
		_dataEntries = its;
	}

	@Override
	public int getCount() {
		return _dataEntries == null ? 0 : _dataEntries.size();
	}

	@Override
	public
	final T getItem(int position) {
		return _dataEntries == null || _dataEntries.size() == 0 ? null : _dataEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void addTop(List<T> msgs) {
		List<T> temp = new ArrayList<>();
		temp.addAll(msgs);
		// Works when no list has been set yet, as addItmes does.
		if (_dataEntries != null) temp.addAll(_dataEntries);
		_dataEntries = temp;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends in place to the list given to updateData or the constructor, which the caller may
	 * still hold, and sends no change notification, unlike addTop and updateData.
	 */
	public void addItmes(List<T> msgs) {
		if (_dataEntries == null) {
			_dataEntries = new ArrayList<>();
		}
		_dataEntries.addAll(msgs);
	}

}
