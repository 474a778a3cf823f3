/*
 * Finds the toolbar in the source view when constructed and clears it again on unbind. A binding
 * can be unbound only once.
 */
package com.ralbenex.videopro.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.videopro.inapp.R;

/**
 * Binds BaseToolBarActivity's toolbar; the bindings of its subclasses extend this one.
 */
public class BaseToolBarActivity_ViewBinding implements Unbinder {
    private BaseToolBarActivity target;

    @UiThread
    public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or is not a Toolbar, so a bad
        // layout fails here rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseToolBarActivity target = this.target;
        if (target == null) {
            // A second unbind lands here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
    }
}
