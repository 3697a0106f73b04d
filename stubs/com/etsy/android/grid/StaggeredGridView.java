// Stand-in for etsy StaggeredGridView 1.0.5 (its aar needs support-v4 newer than r7): a plain two-column grid usable from XML.
package com.etsy.android.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StaggeredGridView extends GridView {

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Rows here keep equal heights, while etsy's grid staggers items by their own heights.
		setNumColumns(2);
	}
}
