/*
 * Horizontal row with a label taken from the layout's android:text attribute and an edit box that
 * fills the rest of the width. getText returns the box's text trimmed, and setText fills the box.
 */
package com.ejiupi2.person.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题的输入栏：左边标题（布局里的 android:text），右边输入框
 */
public class ProductSupplyExposureBlankView extends LinearLayout {
    public EditText et_middle;

    public ProductSupplyExposureBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        // The TypedArray is recycled right after its one value is read, as that API requires.
        a.recycle();
        addView(label);
        et_middle = new EditText(context);
        // Width 0 with weight 1 lets the box take all of the space the label leaves.
        addView(et_middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getText() {
        return et_middle.getText().toString().trim();
    }

    public void setText(String text) {
        et_middle.setText(text);
    }
}
