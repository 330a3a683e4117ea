/*
 * Base for the app's activities: onCreate adds each instance to a static list that
 * finishAllOfClass walks, sets up the shared static helper and preference fields, and creates a
 * geocoder, while onDestroy releases the geocoder and removes the instance from the list. onResume
 * and onPause keep a static reference to the activity currently in front. The title-bar helpers
 * use the view found in setContentView(int), so they can only be called after it, and each returns
 * this so calls can be chained.
 */
package com.zx.weipin.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.zx.weipin.R;
import com.zx.weipin.helper.AppHelper;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 基类，处理公共操作，如本地数据库操作，数据工具等
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Stays null until setContentView(int) runs, so every title-bar helper depends on that call
     * coming first.
     */
    private View titleBar;
    protected GeoCoder geoCoder;
    private TextView rightText;

    /**
     * Static and reassigned in every onCreate; each activity opens the same named files, so the
     * values stay equivalent.
     */
    public static SharedPreferences sharedPrefs;
    public static SharedPreferences carOrGoodsPrefs;

    public static AppHelper dataHelper;

    /**
     * Set in onResume and cleared in onPause, so it is null whenever no BaseActivity is resumed.
     */
    private static BaseActivity foregroundActivity = null;
    //全局的Activity队列，管理所有在内存中没有被销毁的Activity
    private static final List<BaseActivity> activityStack = new LinkedList<>();

    /**
     * 根据activity的class，finish所有同类的activity
     *
     * @param targetCls 要关闭的activity的class
     */
    public static void finishAllOfClass(Class targetCls) {
        List<BaseActivity> activities;
        // The list is copied while holding the lock, so finish() runs outside it and the loop is
        // unaffected when onDestroy removes entries from the original list.
        synchronized (activityStack) {
            activities = new ArrayList<>(activityStack);
        }
        for (BaseActivity activity : activities) {
            // Class names must match exactly, so subclasses of targetCls are not finished.
            if (null != activity && activity.getClass().getName().equals(targetCls.getName())) {
                activity.finish();
            }
        }
    }

    /**
     * 设置左边的按钮
     *
     * @param resId    当resId为-1时，设置左边按钮隐藏
     */
    protected BaseActivity setLeftButton(int resId, View.OnClickListener listener) {
        ImageView leftBtn = (ImageView) titleBar.findViewById(R.id.leftLL);
        leftBtn.setOnClickListener(listener);
        // The listener is attached even when -1 hides the button; any other value is used as a
        // drawable resource.
        if (resId == -1) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setImageResource(resId);
        }
        return this;
    }

    /**
     * 设置导航栏
     *
     * @param resLeftId 为0时使用默认的返回图标
     */
    protected BaseActivity setNavigation(int resLeftId, View.OnClickListener leftListener,
                                         String topTitle, String rightText, View.OnClickListener rightListener) {
        // 0 swaps in the default back icon; otherwise both branches run the same chain, which ends
        // by making the title bar visible.
        if (resLeftId == 0) {
            setLeftButton(R.drawable.nav_ico_fh, leftListener)
                    .setTitleText(topTitle)
                    .setRightText(rightText, rightListener)
                    .showTitleBar();
        } else {
            setLeftButton(resLeftId, leftListener)
                    .setTitleText(topTitle)
                    .setRightText(rightText, rightListener)
                    .showTitleBar();
        }
        return this;
    }

    /**
     * 设置右边文字
     */
    protected BaseActivity setRightText(String resId, View.OnClickListener listener) {
        rightText = (TextView) titleBar.findViewById(R.id.rightTV);
        rightText.setOnClickListener(listener);
        rightText.setText(resId);

        // Blank text leaves the right view's visibility as the layout set it, though the text and
        // listener are still applied.
        if (!StringUtil.isBlank(resId)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(listener);
        }
        return this;
    }

    protected BaseActivity setTitleText(String resId) {
        TextView title = (TextView) titleBar.findViewById(R.id.title);
        // The title is parsed as HTML, so markup in it is rendered rather than shown as
        // characters.
        title.setText(Html.fromHtml(resId));
        title.setVisibility(View.VISIBLE);
        return this;
    }

    protected BaseActivity showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHelper = AppHelper.getInstance(this);
        // 初始化百度地图的编码工具类
        geoCoder = GeoCoder.newInstance();

        // Added in onCreate and removed in onDestroy, so the list holds exactly the created and
        // not yet destroyed instances.
        activityStack.add(this);
        sharedPrefs = getSharedPreferences("cwlptShareperference",
                Context.MODE_MULTI_PROCESS);
        carOrGoodsPrefs = getSharedPreferences("CarOrGoodsInfoPreference",
                Context.MODE_MULTI_PROCESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        geoCoder.destroy();
        // Cleared after destroy, so subclasses must not use geoCoder once super.onDestroy has run.
        geoCoder = null;
        activityStack.remove(this);
    }

    @Override
    protected void onPause() {
        foregroundActivity = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        foregroundActivity = this;

        LogUtil.debug("BaseActivity","mForegroundActivity:"+foregroundActivity);
        super.onResume();
    }


    @Override
    public void setContentView(int layoutResourceID) {
        // Only this int overload looks up the title bar; the other inherited setContentView
        // overloads leave titleBar null.
        super.setContentView(layoutResourceID);
        // title bar
        titleBar = findViewById(R.id.title_bar);
    }
}
