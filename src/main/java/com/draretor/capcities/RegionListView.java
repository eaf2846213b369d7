/*
 * An ExpandableListView that measures itself as tall as all its rows.
 */
package com.draretor.capcities;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

public class RegionListView extends ExpandableListView {

    public RegionListView(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

    // A very large AT_MOST height lets the list grow to its full content height rather than
    // staying within a bounded area.
    int expandSpec = View.MeasureSpec.makeMeasureSpec(999999, View.MeasureSpec.AT_MOST); 
    super.onMeasure(widthMeasureSpec, expandSpec); 
  } 
}
