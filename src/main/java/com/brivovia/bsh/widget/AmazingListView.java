/*
 * A ListView that draws a pinned header view over its top rows, using a SectionedListAdapter as
 * both its adapter and its scroll listener. onMeasure sizes the pinned view, onLayout places it at
 * the top and calls updatePinnedView for the first visible position, and dispatchDraw draws it
 * over the rows when it is visible. The adapter's getItemKind picks the case: 0 hides the view, 1
 * shows it at the top with value 255, and 2 pushes it up by the first row and scales the value
 * down.
 */
package com.brivovia.bsh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.Logger;
import unnamed.SectionedListAdapter;

public class AmazingListView extends ListView {

    public static final String TAG = AmazingListView.class.getSimpleName();

    /**
     * Kept separately so getAdapter returns the sectioned adapter itself.
     */
    private SectionedListAdapter amazingAdapter;
    private View pinnedView;
    private int pinnedWidth;
    private int pinnedHeight;
    private boolean pinnedVisible;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public SectionedListAdapter getAdapter() {
        return amazingAdapter;
    }

    /**
     * Example for kind 2: pinned height 40 and first row bottom 30 give yy = -10 and w = 255 * 30
     * / 40 = 191, so the view is bound with 191 and laid out 10 pixels above the top. A bottom of
     * 40 or more gives yy = 0 and w = 255. Any other kind, or kind 2 with no child, leaves
     * pinnedVisible unchanged.
     */
    public void updatePinnedView(int position) {
    	int yy;
        View pinnedV = pinnedView;
        if (pinnedV != null) {
	        switch (amazingAdapter.getItemKind(position)) {
	            case 1:
	                amazingAdapter.bindItem(pinnedV, position, 255);
	                // Lays the view out again only when its position has changed.
	                if (pinnedV.getTop() != 0) {
	                    pinnedV.layout(0, 0, pinnedWidth, pinnedHeight);
	                }
	                pinnedVisible = true;
	                break;
	
	            case 2:
	                View firstChild = getChildAt(0);
	                if (firstChild != null) {
	                    int bottom = firstChild.getBottom();
	                    // This local hides the field; w and yy use the view's current height,
	                    // while the layout below uses the height measured in onMeasure.
	                    int pinnedHeight = pinnedV.getHeight();
	                    int w = 255;
	                    if (bottom < pinnedHeight) {
	                        yy = bottom - pinnedHeight;
	                        w = 255 * (pinnedHeight + yy) / pinnedHeight;
	                    } else {
	                        yy = 0;
	                    }
	                    Logger.debug("bsh", "y="+yy);
	                    amazingAdapter.bindItem(pinnedV, position, w);
	                    if (pinnedV.getTop() != yy) {
	                        pinnedV.layout(0, yy, pinnedWidth, this.pinnedHeight + yy);
	                    }
	                    pinnedVisible = true;
	                }
	                break;
	            case 0:
	                pinnedVisible = false;
	                break;
	        }
        }
    }

    public void setPinnedView(View newView) {
        pinnedView = newView;
        if(pinnedView != null){
        // Fading edges are turned off once a pinned view is set.
        setFadingEdgeLength(0);
        }
        // Triggers onMeasure and onLayout so the new view is sized and placed.
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedVisible) {
            // Drawn after the rows, so it appears on top of them.
            drawChild(canvas, pinnedView, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedView != null) {
            // Reset to the top first; updatePinnedView may then shift it up.
            pinnedView.layout(0, 0, pinnedWidth, pinnedHeight);
            updatePinnedView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedView != null) {
            // The pinned view is measured with the list's own measure specs.
            measureChild(pinnedView, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = pinnedView.getMeasuredWidth();
            pinnedHeight = pinnedView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Also throws for a null adapter, because instanceof is false for null.
        if (!(adapter instanceof SectionedListAdapter)) {
            throw new IllegalArgumentException(AmazingListView.class
                    .getSimpleName()
                    + " must use adapter of type "
                    + SectionedListAdapter.class.getSimpleName());
        }
        if (amazingAdapter != null) {
            setOnScrollListener(null);
        }
        amazingAdapter = (SectionedListAdapter) adapter;
        // The adapter receives this list's scroll events.
        setOnScrollListener((SectionedListAdapter) adapter);
        super.setAdapter(adapter);
    }
}
