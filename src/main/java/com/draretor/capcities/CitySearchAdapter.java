/*
 * Lists "title:subtitle" strings and narrows them with a case-insensitive substring filter. Both
 * lists start as the list passed in. Each filtering pass reads originalItems, and publishResults
 * swaps displayedItems for a fresh list and tells the attached view to redraw. Rows are recycled
 * through a ViewHolder tag, so a row's two text views are looked up only when the row is first
 * inflated.
 */
package com.draretor.capcities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends BaseAdapter implements Filterable {
	static class ViewHolder {
		TextView titleView;
		TextView subtitleView;
	}

	private LayoutInflater inflater;
	private List<String> originalItems = null;
	private List<String> displayedItems = null;
	private ListFilter listFilter = new ListFilter();


	public CitySearchAdapter(Context context, List<String> data) {
		this.displayedItems = data;
		// Filtering never edits this list, so every pass starts from the full data rather than
		// from the previous result.
		originalItems = data;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return displayedItems.size();
	}

	public Filter getFilter() {
		return listFilter;
	}

	public Object getItem(int position) {
		return displayedItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.list_view);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.list_view2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        String choice = displayedItems.get(position);        
		int pos = choice.indexOf(":");
        
		if (pos >= 0) {
			String info = choice.substring(0, pos);
			String info2 = choice.substring(pos+1, choice.length()); 
			holder.titleView.setText(info);		
			holder.subtitleView.setText(info2);
		}
		
		return convertView;
	}

	private class ListFilter extends Filter {

		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// An empty prefix matches every item, because contains("") is always true.
			String filterString = prefix.toString().toLowerCase();

			FilterResults results = new FilterResults();
			final List<String> list = originalItems;

			int count = list.size();
			final ArrayList<String> nlist = new ArrayList<String>(count);

			String filterableString;

			for (int i = 0; i < count; i++) {
				filterableString = list.get(i);
				// The whole string is tested, including the colon and both halves, so "ab" matches
				// both "xAb:y" and "x:yab".
				if (filterableString.toLowerCase().contains(filterString)) {
					nlist.add(filterableString);
				}
			}

			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter calls this on the UI thread after performFiltering finishes, so the swap and
			// the notification happen where the list reads its data.
			displayedItems = (ArrayList<String>) results.values;
			notifyDataSetChanged();
		}
	}
}
