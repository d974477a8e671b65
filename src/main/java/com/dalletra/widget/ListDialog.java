/*
 * Shows a list of strings in a dialog that can be cancelled by touching outside it, with an
 * optional title above the list. Each constructor stores the items, the title and the click
 * listener, then calls initUI. initUI inflates the layout, binds the items through the inner
 * adapter and hands item clicks straight to the caller's listener. The title view is hidden when
 * the title is null or empty, and shown with the text otherwise.
 */
package com.dalletra.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvonix.xhb.lib.adapter.AdapterObjHolder;
import com.belvonix.xhb.lib.adapter.ViewHolder;
import com.dalletra.qwidgetlid.R;

import java.util.Arrays;
import java.util.List;

/**
 * 列表对话框
 */
public class ListDialog extends BaseDialog {
	public List<String> items;
	public String title;
	public TextView tv_title;
	AdapterView.OnItemClickListener itemClickListener;
	public ListView listView;
	public ListDialog(Context context, List<String> items, AdapterView.OnItemClickListener itemClickListener) {
		// Defaults the title to 操作, which is never empty, so this form always shows the header.
		this(context,items,"操作",itemClickListener);
		
	}
	public ListDialog(Context context, List<String> items,String title, AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		this.items = items;
		this.title = title;
		this.itemClickListener = itemClickListener;
		initUI();
	}

	public ListDialog(Context context, String[] items, AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		// Arrays.asList wraps the array as a fixed-size list, so items cannot be added or removed
		// through it.
		this.items = Arrays.asList(items);
		// No title parameter exists here, so the field keeps its null value and initUI hides the
		// header.
		this.title = title;
		this.itemClickListener = itemClickListener;
		initUI();
	}


	public void initUI(){
        View view = LayoutInflater.from(context).inflate(R.layout.list_dialog_view, null);
        // Must run before setContentView so the dialog is already cancelable by an outside touch
        // when shown.
        setCanceledOnTouchOutside(true);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ListItemAdapter(context,items));
        listView.setOnItemClickListener(itemClickListener);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)){
        	tv_title.setVisibility(View.GONE);
        }else{
        	tv_title.setVisibility(View.VISIBLE);
        	tv_title.setText(title);
        }
	} 

	
	/**
	 * 列表内容适配器
	 *
	 */
	class ListItemAdapter extends AdapterObjHolder<String> {

		protected ListItemAdapter(Context con, List<String> list) {
			super(con, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed; otherwise the recycled row
			// is reused and only its text is changed.
			if (convertView==null){
				convertView = mInflater.inflate(R.layout.list_dialog_item, null);
			}
			TextView tv_name = ViewHolder.get(convertView,R.id.tv_name);
			tv_name.setText(getItem(position));
			return convertView;
		}
	}
}
