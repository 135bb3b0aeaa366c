package com.calnera.kunalsingh.customersupport.fragment_drawer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gesture callbacks of FragmentDrawer.RecyclerTouchListener: a single tap-up is reported as true,
 * and a long press is reported for the row under the press point.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final RecyclerView recyclerView;
    private final FragmentDrawer.OnRecyclerItemClickListener clickListener;

    GestureListener(FragmentDrawer.RecyclerTouchListener touchListener, RecyclerView recyclerView,
                    FragmentDrawer.OnRecyclerItemClickListener clickListener) {
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes onTouchEvent report the tap-up, and that is when a click is
        // delivered.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Nothing fires if no row is under the press point.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

        if (child != null && clickListener != null) {
            clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }
}
