/*
 * Subclasses supply a presenter, which is built before the base setup runs and detached from its
 * view on destroy.
 */
package com.zx.weipin.mvp;

import android.os.Bundle;

import com.zx.weipin.ui.base.BaseActivity;

public abstract class BaseMvpActivity<P extends ViewReference> extends BaseActivity {

	protected P presenter;

    protected abstract P createPresenter();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the presenter already exists during base setup.
		presenter = createPresenter();
		super.onCreate(savedInstanceState);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(presenter != null) {
		    presenter.detachView();
		}
	}
	
}
