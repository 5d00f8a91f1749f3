package com.lantatix.base.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog built with a theme; binds its views through initViews once the content view is set.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views exist only once the layout is inflated, so subclasses bind them here rather than
        // in the constructor.
        initViews();
    }

    public abstract void initViews();
}
