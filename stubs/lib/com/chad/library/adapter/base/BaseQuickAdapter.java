/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served): an adapter that
 * inflates one item layout per row and lets the subclass fill it through convert().
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * A position outside the list throws here, whereas the library's getItem returns null.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        recyclerView = (RecyclerView) parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new BaseViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
    }

    void onChildClick(View view, int position) {
        if (recyclerView == null) {
            return;
        }
        for (RecyclerView.OnItemTouchListener listener : recyclerView.getOnItemTouchListeners()) {
            if (listener instanceof OnItemChildClickListener) {
                ((OnItemChildClickListener) listener).onSimpleItemChildClick(this, view, position);
            }
        }
    }
}
