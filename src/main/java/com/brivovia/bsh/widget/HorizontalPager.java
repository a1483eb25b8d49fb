package com.brivovia.bsh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.PageChangeCallback;

/**
 * Horizontal pager over its child views: each child is one page as wide as the pager, laid out
 * side by side. A horizontal drag moves the pages; on release it settles on the next page when
 * dragged more than a quarter of the width, else back on the current one. scrollToPage moves to a
 * page. The PageChangeCallback hears every change of the current page.
 */
public class HorizontalPager extends ViewGroup {
	
	private Scroller scroller;
	private PageChangeCallback pageListener;
	private int currentPage = 0;
	private int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging = false;
	
	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public void setPageListener(PageChangeCallback listener) {
		pageListener = listener;
	}
	
	/**
	 * Out-of-range pages are clamped to the first or last page. The callback runs at once when the
	 * page changes; the smooth scroll only moves the drawing there.
	 */
	public void scrollToPage(int page, boolean smooth) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		scroller.forceFinished(true);
		int targetX = page * getWidth();
		if (smooth) {
			scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, 300);
			invalidate();
		} else {
			scrollTo(targetX, 0);
		}
		if (page != currentPage) {
			currentPage = page;
			if (pageListener != null) {
				pageListener.onPageChanged(page);
			}
		}
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// A page chosen before the first layout (width 0) is reached once the width is known.
		if (scroller.isFinished() && !dragging) {
			scrollTo(currentPage * width, 0);
		}
	}
	
	/**
	 * Takes the gesture from the page under the finger once it moves sideways past the touch slop
	 * and more sideways than up or down.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
		{
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int x = getScrollX() + (int) (lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, maxX)), 0);
			lastX = ev.getX();
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		{
			float moved = downX - ev.getX();
			int page = currentPage;
			if (moved > getWidth() / 4) {
				page++;
			} else if (moved < -getWidth() / 4) {
				page--;
			}
			scrollToPage(page, true);
			dragging = false;
		}
			break;
		}
		return true;
	}
}
