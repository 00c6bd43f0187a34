/*
 * Binds a VibrationPowerItemViewModel to a single CheckBox. The box's checked state comes from the
 * model, and so does its label, as an int handed to TextView.setText(int), which looks the text up
 * in the resources. setViewModel, property notifications routed through onFieldChange, and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the
 * bits under the lock, then writes only the properties whose masks match.
 */
package com.zenvovan.vibiolegacy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import com.zenvovan.vibiolegacy.BR;

public class MenuSettingsWakeupVibrationItemViewBindingImpl extends MenuSettingsWakeupVibrationItemViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public MenuSettingsWakeupVibrationItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 1 is the number of views mapBindings collects. Index 0 is the CheckBox.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private MenuSettingsWakeupVibrationItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot, slot 0, for the view model.
    super(bindingComponent, root, 1
        , (CheckBox) bindings[0]
        );
    this.wakeupVibrationRadioButton.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with flag 3 alone. Flag 3 is in both view masks (0xb and
    // 0xd), so the first pass sets both the check and the label.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
    // Other ids return false and leave the binding unchanged.
    if (BR.viewModel == variableId) {
      // The cast throws ClassCastException when variable has another type.
      setViewModel((com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel ViewModel) {
    // Moves slot 0's observer to the new model before storing it, so changes on the old model stop
    // causing rebinds.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Flag 0 is in both masks, so a new model rewrites both the check and the label.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel ViewModel, int fieldId) {
    // BR._all means all properties changed. Other ids return false and skip the rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.vibrationPowerChecked) {
      synchronized(this) {
          // Example: a checked change sets 0x2. Since 0x2 & 0xb is nonzero while 0x2 & 0xd is
          // zero, only setChecked runs next pass.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.vibrationPowerString) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits in one locked step means a change made during this pass is
      // bound on the next pass rather than dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelVibrationPowerString = 0;
    // Read once into a local, so both reads in this pass use the same model.
    com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel viewModel = mViewModel;
    boolean viewModelVibrationPowerChecked = false;

    // 0xf covers all four flags, so this block is skipped only when nothing is dirty.
    if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    // read viewModel.vibrationPowerString
                    viewModelVibrationPowerString = viewModel.getVibrationPowerString();
                }
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read viewModel.vibrationPowerChecked
                    viewModelVibrationPowerChecked = viewModel.isVibrationPowerChecked();
                }
    }
    // 0xb is flags 0, 1 and 3: a new model, a checked change, or invalidateAll.
    if ((dirtyFlags & 0xbL) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.wakeupVibrationRadioButton, viewModelVibrationPowerChecked);
    }
    // 0xd is flags 0, 2 and 3: a new model, a label change, or invalidateAll.
    if ((dirtyFlags & 0xdL) != 0) {
      // the view model supplies a string resource id
      this.wakeupVibrationRadioButton.setText(viewModelVibrationPowerString);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.vibrationPowerChecked
      flag 2 (0x4L): viewModel.vibrationPowerString
      flag 3 (0x8L): null
    flag mapping end*/
}
