package com.zx.weipin.mvp;

/**
 * Holds the view for a presenter. Callbacks that can arrive after the screen is gone must check
 * view for null.
 */
public class ViewReference<V> {
	
	public V view;
	
	public void setView(V v){
		this.view = v;
	}
	
	// releases the attached view
	public void detachView(){
		view = null;
	}
	
}
