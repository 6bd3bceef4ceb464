/*
 * Turns touches on a RecyclerView into item click and long-click callbacks carrying the touched
 * child and its adapter position. A GestureDetector classifies the events. A completed single tap
 * makes onInterceptTouchEvent report a click and claim the event, while a long press calls back
 * from the detector itself.
 */
package com.lorrevia.money.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private OnRecyclerItemClickListener listener;
    GestureDetector gestureDetector;

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnRecyclerItemClickListener l) {
        listener = l;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }

            public void onLongPress(MotionEvent event) {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        boolean returnValue = false;
        View childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // The detector sees only events that land on a child while a listener is set, because the
        // && stops before onTouchEvent otherwise. A click fires on the up event of a tap, since
        // onSingleTapUp returns true.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(event)) {
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
