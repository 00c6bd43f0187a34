/*
 * Concrete binding for the progress layout, which has no variables to bind. The constructor maps
 * the three views, passes the two rings to the parent and tags the root, then invalidateAll
 * schedules one pass of executeBindings. The dirty state is a single bit (0x1) set by
 * invalidateAll, and executeBindings only clears it, because nothing in the layout takes a value
 * from code.
 */
package com.zenvovan.vibiolegacy.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvovan.vibiolegacy.R;

public class AlarmProgressCirclesBindingImpl extends AlarmProgressCirclesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root
        // FrameLayout, so the rings take slots 1 and 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.alarm_hour_circle, 1);
        sViewsWithIds.put(R.id.alarm_minutes_circle, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public AlarmProgressCirclesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the array size: the root plus the two rings that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AlarmProgressCirclesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zenvovan.vibiolegacy.alarm.views.CircleProgressView) bindings[1]
            , (com.zenvovan.vibiolegacy.alarm.views.CircleProgressView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tag was only needed so mapBindings could find the root, so it is cleared once the
        // view is held in a field.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so later bind or getBinding calls for that view
        // return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized because executeBindings reads and clears the same field under the same
        // lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock makes hasPendingBindings false after one
        // pass; no view is changed.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
