/*
 * A button whose background fades on each touch-down: the press wraps the current background and
 * the drawable captured at construction in a TransitionDrawable and cross-fades between them over
 * 400 ms, while touch-up and cancel set the background's alpha to 255. The touch listener always
 * returns false, so normal click handling still runs. Its typeface is always replaced with an
 * OpenSans font loaded from the app's assets.
 */
package com.calnera.kunalsingh.customersupport.common_ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class HiTechButton extends AppCompatButton implements View.OnTouchListener {

    /**
     * The background present when init() ran; every touch-down fades toward it.
     */
    Drawable normalBackground;

    public HiTechButton(Context context) {
        super(context);
        init();
    }

    public HiTechButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HiTechButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void animateBackgroundTransition() {

        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingRight();
        int paddingBottom = this.getPaddingBottom();

        Drawable currentBackground = this.getBackground();
        // A press during an earlier fade starts from that fade's first layer, so fades never nest.
        if (currentBackground instanceof TransitionDrawable) {
            currentBackground = ((TransitionDrawable) currentBackground).getDrawable(0);
        }

        final TransitionDrawable transition = new TransitionDrawable(new Drawable[]{currentBackground, normalBackground});
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(transition);
        } else {
            this.setBackgroundDrawable(transition);
        }

        // With cross-fade on, the first layer fades out as the second fades in, instead of the
        // second being drawn over a still opaque first.
        transition.setCrossFadeEnabled(true);
        transition.startTransition(400);

        // setting a new background resets the padding, so restore it
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Every constructor calls this after super, so getBackground() returns the background already
     * set from XML attributes or the style.
     */
    public void init() {
        setOnTouchListener(this);

        normalBackground = this.getBackground();
        normalBackground.setAlpha(170);
        this.getBackground().setAlpha(255);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Log.i("----", "" + event.getAction());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("----", "Down");
            // add animation to set background
            animateBackgroundTransition();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i("----", "ACTION_UP");
            // After a press the background is the TransitionDrawable, so this alpha applies to it.
            this.getBackground().setAlpha(255);

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.i("----", "ACTION_CANCEL");
            this.getBackground().setAlpha(255);
        }

        return false;
    }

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
