/*
 * Keeps four TextViews in step with an AlarmViewModel: the label, hour, minute and repeat string.
 * setViewModel registers a listener on local field 0. Each property change then arrives through
 * onFieldChange and onChangeViewModel, which set one dirty bit and let the base class schedule a
 * rebind. executeBindings takes the bits and rewrites only the texts whose masks they hit. The
 * views at slots 5 to 8 are only handed to the base class and never get values.
 */
package com.zenvovan.vibiolegacy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.BR;
import com.zenvovan.vibiolegacy.R;

/**
 * Dirty bits: bit 0 is the view model reference. Bits 1 to 4 are its label, hour, minute and
 * repeat string properties. Bit 5 forces a full rebind.
 */
public class AlarmClockViewBindingImpl extends AlarmClockViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 5 to 8 come after the five tagged views in slots 0 to 4. The casts in the private
    // constructor read bindings[5] to bindings[8] by these same indices.
    sViewsWithIds.put(R.id.alarm_clock_container, 5);
    sViewsWithIds.put(R.id.alarm_clock_view, 6);
    sViewsWithIds.put(R.id.alarm_clock_time_view, 7);
    sViewsWithIds.put(R.id.alarm_progress_circles, 8);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @NonNull
  private final TextView mboundView4;

  public AlarmClockViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The root [0], the label [1], hour [2], minute [3] and repeat text [4], then four views by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private AlarmClockViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed fields: the view model, at local field 0, which
    // updateRegistration and onFieldChange also use.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[5]
        , (TextView) bindings[1]
        , (LinearLayout) bindings[7]
        , (FrameLayout) bindings[6]
        , (com.zenvovan.vibiolegacy.alarm.views.AlarmProgressCircleView) bindings[8]
        );
    // Each tagged view has its tag cleared once mapBindings has used it to find the view.
    this.alarmClockLabel.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    // Stores this binding on the root view, then schedules the first pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, replacing the all-ones starting value and any pending bits.
        // 0x20 lies in all four masks, so no text is skipped.
        mDirtyFlags = 0x20L;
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
    // Any other id returns false and changes nothing.
    if (BR.viewModel == variableId) {
      setViewModel((com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmViewModel ViewModel) {
    // Moves the change listener from the old view model to the new one. With null, it only drops
    // the old listener.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0 is in all four masks, so every text is re-read from the new model.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Field 0 is the only observed field, so any other id returns false.
        return onChangeViewModel((com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Returning true makes the base class schedule a rebind, and an unknown id returns false with no
   * rebind. For example, BR.hour sets 0x4, and only the hour mask 0x25 contains 0x4, so only
   * mboundView2 is rewritten.
   */
  private boolean onChangeViewModel(com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmViewModel ViewModel, int fieldId) {
    // BR._all means all properties changed.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.label) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.hour) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.minute) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.repeatIntervalString) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a change made during this pass sets
      // fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once, so a setViewModel that runs during the pass cannot switch models partway through.
    com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmViewModel viewModel = mViewModel;
    java.lang.String viewModelLabel = null;
    java.lang.String viewModelHour = null;
    java.lang.String viewModelMinute = null;
    java.lang.String viewModelRepeatIntervalString = null;

    // Each mask is bit 0, bit 5 and the property's own bit: 0x23 label, 0x25 hour, 0x29 minute,
    // 0x31 repeat string.
    if ((dirtyFlags & 0x3fL) != 0) {
                // The 0x3f check above covers all six bits. With a null view model nothing is
                // read, so every dirty text is set to null.
                if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.getLabel();
                }
                if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                    // read viewModel.hour
                    viewModelHour = viewModel.getHour();
                }
                if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                    // read viewModel.minute
                    viewModelMinute = viewModel.getMinute();
                }
                if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                    // read viewModel.repeatIntervalString
                    viewModelRepeatIntervalString = viewModel.getRepeatIntervalString();
                }
    }
    // For example, a minute change sets 0x8. 0x23 & 0x8 and 0x25 & 0x8 give 0, and 0x29 & 0x8
    // gives 8, so only mboundView3 is rewritten.
    if ((dirtyFlags & 0x23L) != 0) {
      TextViewBindingAdapter.setText(this.alarmClockLabel, viewModelLabel);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, viewModelHour);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView3, viewModelMinute);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      // Only the repeat mask 0x31 contains bit 4.
      TextViewBindingAdapter.setText(this.mboundView4, viewModelRepeatIntervalString);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.label
      flag 2 (0x4L): viewModel.hour
      flag 3 (0x8L): viewModel.minute
      flag 4 (0x10L): viewModel.repeatIntervalString
      flag 5 (0x20L): null
    flag mapping end*/
}
