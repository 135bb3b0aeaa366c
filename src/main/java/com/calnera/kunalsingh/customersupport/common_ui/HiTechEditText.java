/*
 * An edit text with long-click turned off in each of its constructors, so a long press does not
 * start the default long-click handling, and with its typeface forced to an OpenSans font from
 * assets.
 */
package com.calnera.kunalsingh.customersupport.common_ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class HiTechEditText extends AppCompatEditText {

    public HiTechEditText(Context context) {
        super(context);
        setLongClickable(false);
    }

    public HiTechEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
    }

    public HiTechEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLongClickable(false);
    }

    /**
     * Same mapping as the button: tf is ignored, BOLD gives the bold font and any other style the
     * regular one.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface regularFont = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Bold.ttf");
        if (style == Typeface.BOLD) {
            super.setTypeface(boldFont);
        } else {
            super.setTypeface(regularFont);
        }
    }
}
