/*
 * A dialog that lists the String values of an Integer-to-String Hashtable as rows with checkboxes.
 * The row whose key equals select is checked. Tapping a row dismisses the dialog and passes that
 * row's Integer key to SingleChoiceDialogListener. setData builds theIDsMap_reverse so that each
 * displayed string can be mapped back to its key. It must run after initView, because it sets the
 * adapter on the list that initView finds. Rows follow the Hashtable's values() order, not key
 * order. If two keys share the same string, the reverse map keeps only one of them.
 */
package com.dalletra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletra.qwidgetlid.R;

import java.util.Hashtable;

public class SingleChoiceDialog extends Dialog {
    private ListView list;
    private int select;
    TextView tv_tilte;
    private String title;

    public void displayValue(Integer val)
    {
        
    }

    SingleChoiceDialogListener singleChoiceDialogListener;
    Hashtable<Integer, String> data;
    /**
     * This dialog's value-to-key map; each setData call replaces it.
     */
    private Hashtable<String, Integer> theIDsMap_reverse;

    public SingleChoiceDialog(Context mContext, String title, Hashtable<Integer, String> data)
    {
        // Uses select 0, so the row whose key is 0 starts checked, and no listener.
        this(mContext, title, data, 0, null);
    }

    public SingleChoiceDialog(Context mContext, String title, Hashtable<Integer, String> data, int select,
    		SingleChoiceDialogListener singleChoiceDialogListener) {
        super(mContext, R.style.multiChoiceDialogTheme);
        this.data = data;
        this.title = title;
        this.select = select;
        // Builds the content view first, so list and tv_tilte exist before setData and setTitle
        // use them.
        init();
        setData(data);
        this.singleChoiceDialogListener = singleChoiceDialogListener;
    }

    private void init() {
        if (data == null) {
            data = new Hashtable<Integer, String>();
            for (int i = 0; i < 10; i++) {
                data.put(i, i + "  name");
            }
        }
        initView();
    }

    private void initView() {
        View v = getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
        tv_tilte = ((TextView) v.findViewById(R.id.text));
        tv_tilte.setText(title);
        list = (ListView) v.findViewById(R.id.list);
        this.setContentView(v);
    }

    public void setData(Hashtable<Integer, String> data) {
        this.data = data;
        // Rebuilt on each call; with null data it stays empty and no adapter is set.
        theIDsMap_reverse = new Hashtable<String, Integer>();
        if (data != null) {
            for (Integer key : data.keySet()) {
                theIDsMap_reverse.put(data.get(key), key);
            }
            list.setAdapter(new SingleChoiceAdapter(data.values().toArray()));
        }
    }

    private class SingleChoiceAdapter extends BaseAdapter {

        private Object[] mData;

        public SingleChoiceAdapter(Object[] mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.itm_choice_single, null);
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText(getItem(position).toString());
            CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
            // The row's string maps back to its key, which is unboxed and compared with select.
            // For example, with select 2 and data {2:"B"}, the "B" row is checked.
            if (select == theIDsMap_reverse.get(getItem(position))) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            // Taps go to the row listener instead of toggling the box on their own.
            cb.setClickable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then reports the key (not the label) of the tapped row.
                    SingleChoiceDialog.this.dismiss();
                    if(singleChoiceDialogListener!=null)
                    {
                        singleChoiceDialogListener.getValue(theIDsMap_reverse.get(getItem(position)));
                    }
                }
            });
            return view;
        }
    }
    
    @Override
    public void setTitle(CharSequence title) {
    	// Writes into the layout's own title view rather than the window title.
    	tv_tilte.setText(title);
    }
    
    public interface SingleChoiceDialogListener {
    	void getValue(int value);
    }

}
