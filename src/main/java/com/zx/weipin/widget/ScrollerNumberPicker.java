/*
 * Wraps the platform NumberPicker so that its values 0..n-1 index into a list of strings shown in
 * place of numbers. A user scroll triggers onSelectChanged and then onSelect, while setDefault
 * selects an index in code and triggers only onSelect.
 */
package com.zx.weipin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：在平台NumberPicker上显示一组文字，选中项变化时通知OnSelectListener
 */
public class ScrollerNumberPicker extends NumberPicker {

    private final List<String> data = new ArrayList<String>();
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int id, String text);

        void onSelectChanged(int id, String text);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // soft keyboard doesn't open.
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onSelectListener != null) {
                    onSelectListener.onSelectChanged(newVal, getSelectedText());
                    onSelectListener.onSelect(newVal, getSelectedText());
                }
            }
        });
    }

    public void setData(List<String> items) {
        data.clear();
        data.addAll(items);
        // Displayed values are cleared before the range changes, so the old array never has to
        // cover a larger max. With ["A","B","C"] the range becomes 0..2; an empty list leaves 0..0
        // with plain numbers shown.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(data.size() - 1, 0));
        if (!data.isEmpty()) {
            setDisplayedValues(data.toArray(new String[data.size()]));
        }
    }

    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            // setValue doesn't fire the value-change listener, so onSelect is called here by hand;
            // out-of-range indexes are ignored.
            setValue(index);
            if (onSelectListener != null) {
                onSelectListener.onSelect(index, getSelectedText());
            }
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public int getListSize() {
        return data.size();
    }

    public String getSelectedText() {
        // Returns an empty string for an empty list instead of indexing into it.
        return data.isEmpty() ? "" : data.get(getValue());
    }
}
