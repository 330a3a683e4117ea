/*
 * Runs a two-page introduction, then opens the login screen. onCreate stores isFirstIn as false at
 * once, so the guide counts as seen as soon as it opens. Both pages are inflated once and kept in
 * pageViews, and the adapter adds and removes those same views on the ViewPager. Only the button
 * on the second page leaves: it starts LoginActivity and finishes this screen.
 */
package com.zx.weipin.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zx.weipin.R;
import com.zx.weipin.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private List<View> pageViews;
	private LayoutInflater inflater;
	private View firstPage,secondPage;
	private ImageView enterButton;
	
    private void initViewPager() {
    	viewPager=(ViewPager) findViewById(R.id.viewpager);
	}
    @Override
	public void onClick(View v) {
		Intent intent=new Intent(GuidActivity.this,LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guid);
		
		SharedPreferences.Editor editor=sharedPrefs.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is saved before the pages are built.
		editor.commit();
		
		initViewPager();
		getLayoutInflater();
		inflater = LayoutInflater.from(this);
		firstPage=inflater.inflate(R.layout.activity_guide_first, null);
		secondPage=inflater.inflate(R.layout.activity_guide_second, null);
		enterButton=(ImageView) secondPage.findViewById(R.id.immeExperienceIV);
		pageViews = new ArrayList<View>();
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		viewPager.setAdapter(new GuidPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		
		enterButton.setOnClickListener(this);
	}

	/**
	 * Every callback is empty, so page changes trigger nothing.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			
		}
		
	}
	
	/**
	 * Pages are never recreated; instantiateItem returns the stored View itself, which is why
	 * isViewFromObject can compare by identity.
	 */
	class GuidPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			// This adapter is set only on viewPager, so viewPager is the same object as container.
			viewPager.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			viewPager.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
	}
}
