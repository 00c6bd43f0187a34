/*
 * Concrete binding that keeps one checkbox in step with an AlarmSoundItemViewModel, showing the
 * sound's title as its text and the selection as its checked state. setViewModel registers the
 * model in local slot 0 and marks bit 0; later property changes on the model arrive through
 * onFieldChange, which marks the bit for the property that changed. Every marking leads to a
 * rebind request, and executeBindings then takes and clears the flags under the lock, re-reads
 * only the flagged properties and applies them to the checkbox. The lock on this instance guards
 * mDirtyFlags between the callers that set bits and the pass that clears them.
 */
package com.zenvovan.vibiolegacy.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import com.zenvovan.vibiolegacy.BR;

/**
 * Dirty bits: bit 0 is the view model reference, bit 1 its checked state, bit 2 its text.
 * Bit 3 forces a full rebind.
 */
public class AlarmSoundDialogRingtoneListItemBindingImpl extends AlarmSoundDialogRingtoneListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No view has an id, so mapBindings returns a one-slot array holding the checkbox, which is
    // the layout root.
    sViewsWithIds = null;
  }

  public AlarmSoundDialogRingtoneListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private AlarmSoundDialogRingtoneListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (CheckBox) bindings[0]
        );
    // The tag was only needed so mapBindings could find the checkbox; it is cleared once the view
    // is held in a field.
    this.alarmSoundDialogRingtoneCheckbox.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone passes both the 0xb and 0xd masks, so the first pass reads and applies both
        // the title and the checked state.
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
      setViewModel((com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel ViewModel) {
    // Moves the change listener from the previous model to this one in slot 0, so only the current
    // model's changes reach onFieldChange; a null model leaves the slot empty.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of the binding itself that its viewModel property changed; this is separate
    // from refreshing the checkbox.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only registered field, matching updateRegistration(0, ...) in
        // setViewModel.
        return onChangeViewModel((com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel ViewModel, int fieldId) {
    // BR._all means all properties changed. Other ids return false and skip the rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.checked) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.alarmSoundTitle) {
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Defaults for a null model: the checkbox ends up unchecked and its text is set to null.
    java.lang.String viewModelText = null;
    com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel viewModel = mViewModel;
    boolean viewModelChecked = false;

    // 0xf is any of the four bits. Example: after only a title change the flags are 0x4; 0x4 & 0xd
    // is 0x4, so getAlarmSoundTitle is read and set, while 0x4 & 0xb is 0, so the checked state is
    // left alone.
    if ((dirtyFlags & 0xfL) != 0) {
                // 0xd is bits 0, 2 and 3: a new model, a title change or a full rebind can each
                // change the text.
                if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    // read viewModel.alarmSoundTitle
                    viewModelText = viewModel.getAlarmSoundTitle();
                }
                // 0xb is bits 0, 1 and 3: a new model, a checked change or a full rebind can each
                // change the checked state.
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read viewModel.checked
                    viewModelChecked = viewModel.isChecked();
                }
    }
    if ((dirtyFlags & 0xbL) != 0) {
      // The adapter sets the state only when it differs from what the checkbox already shows.
      CompoundButtonBindingAdapter.setChecked(this.alarmSoundDialogRingtoneCheckbox, viewModelChecked);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.alarmSoundDialogRingtoneCheckbox, viewModelText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.checked
      flag 2 (0x4L): viewModel.alarmSoundTitle
      flag 3 (0x8L): null
    flag mapping end*/
}
