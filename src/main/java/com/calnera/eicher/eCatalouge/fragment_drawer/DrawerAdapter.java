/*
 * Binds drawer rows from a list of NavDrawerItem, highlighting the row at the static
 * selectedPosition. FragmentDrawer sets that position on a tap and calls notifyDataSetChanged, so
 * every visible row rebinds and the highlight moves.
 */
package com.calnera.eicher.eCatalouge.fragment_drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnera.eicher.eCatalouge.R;

import java.util.Collections;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
    /**
     * Static, so it is shared by every adapter instance and outlives any one drawer; its default 0
     * highlights the first row.
     */
    public static int selectedPosition;
    List<NavDrawerItem> items = Collections.emptyList();
    Typeface typeface;
    private LayoutInflater inflater;

    public DrawerAdapter(Context context, List<NavDrawerItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        final NavDrawerItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.iconView.setImageResource(item.getIcon());
        // The row titled Scheme Detail shows a blinking label: alpha 0 to 1 over 500 ms, reversing
        // forever. The else branch hides the label, since holders are reused and would otherwise
        // keep it from an earlier row.
        if (item.getTitle().equalsIgnoreCase("Scheme Detail")) {
            holder.newTextView.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setStartOffset(20);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            holder.newTextView.startAnimation(animation);
        } else {
            holder.newTextView.setVisibility(View.GONE);
        }
        // Both branches set the same color and background; they differ in the selected icon,
        // underline and typeface. Clearing the underline flag in the else branch matters because a
        // reused holder may carry it from a selected row.
        if (position == selectedPosition) {
            holder.titleView.setTextColor(Color.parseColor("#000000"));
            holder.iconView.setImageResource(item.getSelectedIcon());
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.titleView.setTypeface(typeface);
            holder.iconContainer.setBackgroundResource(R.drawable.list_item_bg_pressed);
        } else {
            holder.titleView.setTextColor(Color.parseColor("#000000"));
            holder.iconContainer.setBackgroundResource(R.drawable.list_item_bg_pressed);
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new DrawerViewHolder(view);
    }

    /**
     * Looks up the row views once so binding does not search the layout each time.
     */
    static class DrawerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, newTextView;
        ImageView iconView;
        RelativeLayout iconContainer;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            newTextView = itemView.findViewById(R.id.newText);
            iconView = itemView.findViewById(R.id.drawerIcon);
            iconContainer = itemView.findViewById(R.id.rly_nav_icon);
        }
    }
}
