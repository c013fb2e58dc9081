/*
 * GridView that measures itself tall enough to hold every row, so all of its items are laid out at
 * once instead of inside its own scroll range.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按内容撑开全部高度的GridView
 */

public class WrapHeightGridView extends GridView {

	public WrapHeightGridView(final Context context) {
		this(context, null);
	}

	public WrapHeightGridView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WrapHeightGridView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
		// largest size it can carry. AT_MOST with that bound lets GridView measure its full
		// content height whatever height the parent offered.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
