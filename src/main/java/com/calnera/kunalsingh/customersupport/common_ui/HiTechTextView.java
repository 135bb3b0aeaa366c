/*
 * Adds nothing to AppCompatTextView: each of the three constructors only passes its arguments to
 * the matching super constructor, and the typeface is left alone.
 */
package com.calnera.kunalsingh.customersupport.common_ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HiTechTextView extends AppCompatTextView {

    public HiTechTextView(Context context) {
        super(context);
    }

    public HiTechTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiTechTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
