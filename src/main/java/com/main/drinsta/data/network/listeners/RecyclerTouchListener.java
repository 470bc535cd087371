/*
 * Touches reach a GestureDetector from onInterceptTouchEvent. For each tap it finds, the child
 * view under the touch and its adapter position go to the ClickListener. Long presses come from
 * the same detector's callback. Events are never consumed, so the RecyclerView keeps scrolling as
 * usual.
 */
package com.main.drinsta.data.network.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on the rows of a list into the row's position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report the finished tap, which is what
                // triggers onClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null)
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A touch on empty space finds no child and is dropped; the position can be
        // RecyclerView.NO_POSITION while a row is laid out.
        if (child != null && gestureDetector.onTouchEvent(e))
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        // Returning false leaves every event with the RecyclerView, which is why onTouchEvent
        // stays empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
