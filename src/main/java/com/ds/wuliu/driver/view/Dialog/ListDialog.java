/*
 * Centered dialog that lists strings and hands the tapped one to a ToItem listener before closing.
 * addList stores the list but builds a fresh adapter only when the ListView is already bound.
 * Calling it before findViews therefore keeps the list without showing it until addList is called
 * again. The no button and the x icon both close the dialog without notifying the listener.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;

import java.util.List;

public class ListDialog extends BaseDialog {
	private Context mContext;
	private TextView yes;
	private TextView no;
	private ListView lv;
	private ToItem listener;
	private ImageView x;
	private List<String> list;
	MyAd myad;
	public ListDialog(Context context) {
		super(context, R.style.photodialog);
		mContext = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_list;
	}

	@Override
	protected void findViews() {
		yes = (TextView) findViewById(R.id.yes);
		no = (TextView) findViewById(R.id.no);
		lv = (ListView) findViewById(R.id.list_dia);
		x = (ImageView) findViewById(R.id.x);
		initViews();
	}

	private void initViews() {
	}

	@Override
	protected void setWindowParam() {
		setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0);
		addlistener();
	}

	private void addlistener() {
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListDialog.this.dismiss();
			}
		});
		x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListDialog.this.dismiss();
			}
		});
	}

	public void setToItem(ToItem i) {
		listener = i;
	}

	public interface ToItem {
		void senItem(String s);
	}

	/**
	 * Each call replaces the list and builds a new adapter, so later changes go through another
	 * addList call rather than a change notification.
	 */
	public void addList(List<String> s) {
		list = s;
		if (lv != null) {
			myad = new MyAd();
			lv.setAdapter(myad);
		}
	}

	class MyAd extends BaseAdapter {

		@Override
		public int getCount() {
			// The list must be non-null once the adapter is set, because the count is read from it
			// directly.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// A recycled row reuses the ViewHold stored in its tag and skips the inflate and
			// lookup.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = View.inflate(mContext, R.layout.item_carlist, null);
				viewHold.tv = (TextView) convertView.findViewById(R.id.item_tv);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			// Null entries are not passed to setText.
			if (list.get(position) != null) {
				viewHold.tv.setText(list.get(position));
			}
			// The listener is rebound on every bind so a recycled row reports its current
			// position. setToItem must have been called before any tap.
			viewHold.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.senItem(list.get(position));
					ListDialog.this.dismiss();
				}
			});
			return convertView;
		}

		class ViewHold {
			TextView tv;
		}
	}
}
