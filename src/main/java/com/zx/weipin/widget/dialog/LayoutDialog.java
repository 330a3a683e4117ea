/*
 * A Dialog whose content view is inflated from a layout id given at construction, with an enabled
 * flag that is only stored and returned here.
 */
package com.zx.weipin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * <p/>
 * Description ${用于显示可定制布局的dialog}
 */

public class LayoutDialog extends Dialog {
    private View contentView;
    private boolean enabled = true;
    private Context context;
    private int layoutId;

    public LayoutDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public View getContentView() {
        return contentView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation waits until onCreate, so getContentView() returns null until the dialog has
        // first been created, typically by show().
        contentView = View.inflate(context, layoutId, null);
        setContentView(contentView);
    }

}
