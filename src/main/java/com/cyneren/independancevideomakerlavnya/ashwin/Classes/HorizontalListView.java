/*
 * An AdapterView that makes a view for every adapter item as soon as the adapter is set, then lays
 * the views out in one row with no gaps. Each view is top-aligned and takes its own width. A
 * finger lifted over a view is reported through performItemClick with that view's position and the
 * adapter's id for it.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its adapter's items in a row, left to right; a tap on an item reports its position to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        // Each item's view is built at once, with no view to reuse, so an adapter with many items
        // gives just as many children.
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // An item with no params of its own takes its natural width and fills the row's
                // height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout does not ask for a layout each time, so the single requestLayout
            // after the loop places all the items together.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width spec comes from an unspecified parent width. A WRAP_CONTENT item therefore
            // measures at its natural width, and a fixed width such as EffectsAdapter's 72 dp
            // square stays exact. The height may be at most the row's height.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // Each item starts where the previous one ended. For example, three 144 px items take
            // x 0–144, 144–288 and 288–432.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The spans are half-open, so a tap at x = 144 counts for the second item only.
                if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                    performItemClick(child, i, adapter.getItemId(i));
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view, so its ACTION_UP arrives.
        return true;
    }
}
