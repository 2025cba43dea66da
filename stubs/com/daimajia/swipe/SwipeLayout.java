// Stand-in for the swipe library's SwipeLayout, which no registry here serves: a FrameLayout whose
// last child, the surface view, lies over its first child, the bottom view. A horizontal swipe on
// the surface slides it towards the start to show the bottom view, or back to cover it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startX;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startX = getSurfaceView().getTranslationX();
            dragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int open = -getChildAt(0).getWidth();
        if (action == MotionEvent.ACTION_MOVE && (dragging || startDrag(ev))) {
            getSurfaceView().setTranslationX(Math.max(open, Math.min(0, startX + ev.getX() - downX)));
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            // Snaps open past half the bottom view's width, else shut; a drag is no click.
            getSurfaceView().setTranslationX(getSurfaceView().getTranslationX() < open / 2f ? open : 0);
            dragging = false;
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.onTouchEvent(ev);
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        if (dragging) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }
}
