/* Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener: told of clicks on a row's child views. */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The touch methods are left to the subclass here; the library implements them.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
