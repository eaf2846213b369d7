/*
 * Feeds an ExpandableListView with group titles from one list and, for each group, a list of
 * strings taken from the same index of a second list. Each child string is split at its first
 * colon. The part before the colon goes to the first text view. The part after goes to the second
 * text view and also forms the name of a mipmap flag image. Groups and children return their own
 * positions as both item and id. setInflater has to be called before the list asks for any row,
 * because both view methods inflate through it.
 */
package com.draretor.capcities;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CityGroupAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groups;
	/**
	 * Each element is cast to an ArrayList of Strings, so index i must hold the child list for
	 * group i of groups.
	 */
	private ArrayList<Object> childItems;
    private LayoutInflater inflater;
    private Context context;

    public CityGroupAdapter(Context context, ArrayList<String> grupos, ArrayList<Object> hijos) {
    	
        this.groups = grupos;
        this.childItems = hijos;
        this.context = context;
    }
    
    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }	

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return childPosition;
	}	

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

        // This local list shadows the field for the rest of the method.
        ArrayList<?> childItems = (ArrayList<?>) this.childItems.get(groupPosition);

        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.exp_list_item, null);
        }
        
        String choice =(String ) childItems.get(childPosition);
		// indexOf finds only the first colon, so "a:b:c" shows "a" and "b:c".
		int pos = choice.indexOf(":");
        
		if (pos >= 0) {
			String info = choice.substring(0, pos);
			String info2 = choice.substring(pos+1, choice.length()); 
			TextView tv= (TextView) convertView.findViewById(R.id.tvExpListItem);
			tv.setText(info);		
			tv= (TextView) convertView.findViewById(R.id.tvExpListItem2);
			tv.setText(info2);
			Resources res = context.getResources();
			// The resource name is "flag" plus the text after the colon, so "x:ab" asks for a
			// mipmap named flagab in this package.
			int  resID = res.getIdentifier("flag"+info2, "mipmap",  context.getPackageName());
			ImageView iw = (ImageView) convertView.findViewById(R.id.ivFlag);
			iw.setImageResource(resID);
		}

        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

        return ((ArrayList<?>) childItems.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public int getGroupCount() {

		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean arg1, View convertView,
			ViewGroup parent) {
		
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.exp_list_sub, null);
        }		

		CheckedTextView txt = (CheckedTextView) convertView.findViewById(R.id.tvExpListSub);		
		txt.setText(groups.get(groupPosition));
        
        return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {

		return true;
	}

}
