/*
 * Renders the days of a MyAgendaCalendarData as a grid of TextViews built in code. The constructor
 * reads the items and the selected day only once, so later changes to the data show only in a new
 * adapter. Positions below padding are blank cells, and a position p at or above it shows items[p
 * - padding]. Taps are found by a GestureDetector fed from an item touch listener that is added on
 * attach and removed on detach.
 */
package com.raltalix.digivents.ui.components.customcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

/**
 * One cell per day, the first week padded so each day falls under its weekday. Days with entries are bold and
 * blue, the selected day has a blue background. A tap on a day calls onDateChanged. Taps are read from the grid's
 * touches, not from clickable cells, so a swipe over the cells still reaches the grid's own touch listener.
 */
public class MyAgendaCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnDateChangeListener {
        void onDateChanged(MyAgendaCalendarData.CalendarItem item);
    }

    private final Context ctx;
    private final OnDateChangeListener listener;
    private final List<MyAgendaCalendarData.CalendarItem> items;
    /**
     * Midnight of the selected day, in milliseconds. Every item date is also midnight, so plain
     * equality marks the same day.
     */
    private final long selected;
    private final int padding;
    private RecyclerView.OnItemTouchListener taps;

    public MyAgendaCalendarAdapter(Context ctx, MyAgendaCalendarData data, OnDateChangeListener listener) {
        this.ctx = ctx;
        this.listener = listener;
        items = data.items();
        selected = data.getSelectedItem().getDate().getTime();
        // Number of blank cells before the first day. If the first day is a Wednesday (4) and
        // weeks start on Monday (2), (4 - 2 + 7) % 7 = 2. The +7 keeps the value non-negative: a
        // Sunday (1) with a Monday start gives 6. An empty list needs no padding.
        padding = items.isEmpty() ? 0
                : (items.get(0).getCalendarDate().get(Calendar.DAY_OF_WEEK) - Calendar.getInstance().getFirstDayOfWeek() + 7) % 7;
    }

    @Override
    public int getItemCount() {
        // Blank cells plus one cell per day; nothing is padded after the last day.
        return padding + items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(ctx);
        cell.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so cell height changes with screen density.
        cell.setPadding(0, 24, 0, 24);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        // Recycled cells may have shown a day before, so the text and background are cleared here.
        if (position < padding) {
            cell.setText("");
            cell.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        MyAgendaCalendarData.CalendarItem item = items.get(position - padding);
        // A day is busy when at least one agenda entry covers it.
        boolean busy = !item.sessions().isEmpty();
        cell.setText(String.valueOf(item.getCalendarDate().get(Calendar.DAY_OF_MONTH)));
        cell.setTypeface(null, busy ? Typeface.BOLD : Typeface.NORMAL);
        cell.setTextColor(busy ? Color.parseColor("#1565c0") : Color.parseColor("#3d3d3d"));
        // Compared by milliseconds, which works because both sides are normalised to midnight.
        cell.setBackgroundColor(item.getDate().getTime() == selected ? Color.parseColor("#9fc6e7") : Color.TRANSPARENT);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView grid) {
        final GestureDetector detector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View cell = grid.findChildViewUnder(e.getX(), e.getY());
                // findChildViewUnder returns null over gaps, giving -1. A padding cell gives a
                // negative index too, as does RecyclerView.NO_POSITION (-1) minus padding, so all
                // of these are ignored.
                int position = cell == null ? -1 : grid.getChildAdapterPosition(cell) - padding;
                if (position >= 0) listener.onDateChanged(items.get(position));
                // Returning false leaves the tap unconsumed, so the gesture still reaches other
                // handlers.
                return false;
            }
        });
        taps = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The detector only watches the stream; every event, including moves, must be fed
                // to it so it can tell a tap from a swipe.
                detector.onTouchEvent(e);
                // Never intercepts, so the grid and its scrolling keep receiving every touch.
                return false;
            }
        };
        // Kept in taps so that onDetachedFromRecyclerView removes this exact listener.
        grid.addOnItemTouchListener(taps);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView grid) {
        grid.removeOnItemTouchListener(taps);
    }
}
