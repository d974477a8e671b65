/*
 * Backs a list view with a List of items and builds each row through a holder class chosen at
 * construction and created by reflection. getView takes the item for a position, makes a new row
 * through createItemView only when the list view offers no recycled one, and then lets the holder
 * stored in the row's tag fill it. updateData and addTop replace the list and notify the view,
 * while getCount and getItem treat a null list as empty.
 */
package com.belvonix.xhb.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvonix.xhb.lib.app.AppCurr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class AdapterObj<T> extends BaseAdapter {

	/**
	 * Static and set when the class loads, so AppCurr.getInstance() must already return the
	 * application by then.
	 */
	protected static LayoutInflater mInflater = (LayoutInflater) AppCurr.getInstance()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	protected abstract void setViewHolderClass(Class<? extends ViewHolderObj> holdrClass);

	public final void updateData(List<T> its) {
		_dataEntries = its;
		this.notifyDataSetChanged();
	}

	public final List<T> getDataCurrent() {
		return _dataEntries;
	}

	protected List<T> _dataEntries;
	protected Context _context;
	protected Class<? extends ViewHolderObj> _viewHolderClass;

	protected AdapterObj(Context con, Class<? extends ViewHolderObj> holdrClass) {
		_context = con;
		_viewHolderClass = holdrClass;
		setViewHolderClass(holdrClass);
	}

	public AdapterObj(Context con, Class<? extends ViewHolderObj> holdrClass, List<T> its) {
		this(con, holdrClass);
		_dataEntries = its;
	}

	@Override
	public int getCount() {
		return _dataEntries == null ? 0 : _dataEntries.size();
	}

	@Override
	public
	final T getItem(int position) {
		// A position outside a non-empty list throws, since only a null or empty list gives null.
		return _dataEntries == null || _dataEntries.size() == 0 ? null : _dataEntries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Delegates to the subclass's item-based getItemId, because the position form is final.
		return getItemId(getItem(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderObj holder;
		T dataItem = getItem(position);

		if (dataItem == null)
			return null;

		if (convertView == null) {
			convertView = createItemView();
		}
		// The tag is the holder that createItemView attached, so a recycled row reuses its holder.
		holder = (ViewHolderObj) convertView.getTag();

		holder.populateItemView(convertView, dataItem);
		return convertView;
	}

	public final View createItemView() {
		View view = null;
		ViewHolderObj holder;
		try {
			// The holder is an inner class, so its constructor takes the adapter; the lookup needs
			// a public constructor declared with exactly this adapter's runtime class.
			Constructor<? extends ViewHolderObj> constructor = _viewHolderClass
					.getConstructor(getClass());
			holder = constructor.newInstance(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Any reflection failure is logged and thrown here, not left to a null view.
			throw new IllegalStateException(e);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}

		view = holder.createViewAndMapHolder();
		view.setTag(holder);
		return view;
	}

	abstract protected long getItemId(T dataItem);

	/**
	 * Builds a new list, so the list given to updateData earlier is left unchanged.
	 */
	public void addTop(List<T> msgs) {
		List<T> temp = new ArrayList<>();
		temp.addAll(msgs);
		// The new items come before the old ones, if any, and the adapter is notified.
		if (_dataEntries != null) temp.addAll(_dataEntries);
		_dataEntries = temp;
		this.notifyDataSetChanged();
	}


	protected abstract class ViewHolderObj {
		abstract protected View createViewAndMapHolder();//建立视窗

		abstract protected void populateItemView(View view, T dataItem);//填充内容
	}

}
