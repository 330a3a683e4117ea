/*
 * Stand-in for the SlidingMenu library (not served): a frame that takes the activity's content,
 * lays the menu layout beside it, and shows the menu (b()) or the content again (a()).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private View menu;
    private int behindOffset;
    private OnOpenedListener openedListener;

    public interface OnOpenedListener {
        void onOpened();
    }

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Mode, touch mode and fade are ignored; unlike the library, the menu never slides and appears
     * only through showMenu().
     */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** Moves the activity's content into this frame, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        LayoutParams params = new LayoutParams(
                getResources().getDisplayMetrics().widthPixels - behindOffset, LayoutParams.MATCH_PARENT);
        menu.setVisibility(GONE);
        addView(menu, params);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    /** Shows the content, closing the menu. */
    public void showContent() {
        menu.setVisibility(GONE);
    }

    /** Shows the menu. */
    public void showMenu() {
        menu.setVisibility(VISIBLE);
        menu.bringToFront();
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }
}
