/*
 * Backs a list view with a Cursor: CursorAdapter calls newView when it needs a new row, which
 * builds the view through a reflected holder and stores the holder as its tag, then bindView hands
 * the cursor, already moved to that row, to the holder. The adapter registers a content observer
 * on the cursor, and updateData swaps in a new cursor and notifies the view.
 */
package com.belvonix.xhb.lib.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvonix.xhb.lib.app.AppCurr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AppAdapterCsr extends CursorAdapter {

	public static LayoutInflater mInflater = (LayoutInflater) AppCurr.getInstance()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	public AppAdapterCsr(Context context, Class<? extends ViewHolderCsr> holdrClass, Cursor c) {
		super(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
		_context = context;
		setViewHolderClass(holdrClass);
	}

	protected Context _context;
	protected Class<? extends ViewHolderCsr> _viewHolderClass;

	protected final void setViewHolderClass(Class<? extends ViewHolderCsr> holdrClass) {
		_viewHolderClass = holdrClass;
	}

	@Override
	public void bindView(View convertView, Context context, Cursor c) {
		((ViewHolderCsr) convertView.getTag()).populateItemView(convertView, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return createItemView();
	}

	public void updateData(Cursor csr) {
		// changeCursor closes the previous cursor, so callers must not use it afterwards.
		changeCursor(csr);
		this.notifyDataSetChanged();
	}

	public final int getItemCount() {
		// Throws when no cursor is set, since getCursor() then returns null.
		return getCursor().getCount();
	}

	public final View createItemView() {
		View view = null;
		ViewHolderCsr holder;
		try {
			Constructor<? extends ViewHolderCsr> constructor = _viewHolderClass
					.getConstructor(getClass());
			holder = constructor.newInstance(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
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

		// As in AdapterObj, the holder is stored as the view's tag.
		view = holder.createViewAndMapHolder();
		view.setTag(holder);
		return view;
	}

	protected abstract class ViewHolderCsr {
		abstract protected View createViewAndMapHolder();

		abstract protected void populateItemView(View view, Cursor cursor);
	}

}
