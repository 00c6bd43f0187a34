/*
 * Binds an AlarmSoundItemViewModel to the song list item: the model's checked flag drives the
 * CheckBox, and its title and artist strings fill two TextViews. Each change is recorded as a bit
 * in mDirtyFlags, whether it comes from setViewModel, from a property notification routed through
 * onFieldChange, or from invalidateAll, and each of these asks for a rebind. executeBindings later
 * takes all the bits in one step and writes only the views whose masks they hit. All reads and
 * writes of the flags are synchronized on the binding itself.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.BR;

public class AlarmSoundDialogSongListItemBindingImpl extends AlarmSoundDialogSongListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final TextView mboundView3;

  public AlarmSoundDialogSongListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the number of views mapBindings collects. Indices 0 to 3 are the container, checkbox,
    // title and artist view, cast in that order below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private AlarmSoundDialogSongListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot. Slot 0 holds the view model that setViewModel registers.
    super(bindingComponent, root, 1
        , (TextView) bindings[2]
        , (CheckBox) bindings[1]
        , (RelativeLayout) bindings[0]
        );
    this.alarmSongDialogSongItemTitle.setTag(null);
    this.alarmSoundDialogSongCheckbox.setTag(null);
    this.alarmSoundDialogSongItemContainer.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // Replaces the all-ones field initializer with flag 4 alone. Flag 4 still matches every view
    // mask (0x13, 0x15, 0x19), so the first executeBindings writes all three views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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
      setViewModel((com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel ViewModel) {
    // Moves slot 0's observer to the new model before storing it, so property changes on the old
    // model stop reaching onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Flag 0 is in all three view masks, so a new model refreshes every view. For a null model
      // the reads are skipped, and the views get null text and an unchecked box.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only slot this binding registers, so every other slot falls through and
        // returns false.
        return onChangeViewModel((com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel ViewModel, int fieldId) {
    // BR._all means all properties changed and maps to bit 0. Any other id returns false, so no
    // rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.checked) {
      // Example: a checked change sets 0x2, and only the checkbox mask 0x13 contains it. The next
      // pass therefore rewrites the checkbox alone.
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
    else if (fieldId == BR.alarmSoundArtist) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags in one locked step means a change arriving during this pass
      // sets fresh bits. That change is bound on the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelChecked = false;
    // Read once into a local, so all three reads in this pass use the same model.
    com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel viewModel = mViewModel;
    java.lang.String viewModelArtist = null;
    java.lang.String viewModelTitle = null;

    if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x13L) != 0 && viewModel != null) {
                    // read viewModel.checked
                    viewModelChecked = viewModel.isChecked();
                }
                if ((dirtyFlags & 0x15L) != 0 && viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getAlarmSoundTitle();
                }
                if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                    // read viewModel.artist
                    viewModelArtist = viewModel.getAlarmSoundArtist();
                }
    }
    // Mask 0x15 is flags 0, 2 and 4: a new model, a title change, or invalidateAll.
    if ((dirtyFlags & 0x15L) != 0) {
      TextViewBindingAdapter.setText(this.alarmSongDialogSongItemTitle, viewModelTitle);
    }
    // Mask 0x13 is flags 0, 1 and 4: a new model, a checked change, or invalidateAll.
    if ((dirtyFlags & 0x13L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.alarmSoundDialogSongCheckbox, viewModelChecked);
    }
    // Mask 0x19 is flags 0, 3 and 4: a new model, an artist change, or invalidateAll.
    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView3, viewModelArtist);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.checked
      flag 2 (0x4L): viewModel.title
      flag 3 (0x8L): viewModel.artist
      flag 4 (0x10L): null
    flag mapping end*/
}
