/*
 * Typed binding for one row of the alarm sound dialog's ringtone list. The data-binding runtime
 * inflates or binds the layout and builds the concrete subclass, which fills the checkbox field
 * and keeps mViewModel. Callers give the row its model through setViewModel, and getViewModel
 * returns the model set last, or null before any has been set. The short inflate and bind
 * overloads supply DataBindingUtil's default component and delegate to the deprecated overloads
 * that take it.
 */
package com.zenvovan.vibiolegacy.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;

/**
 * Binding for the alarm_sound_dialog_ringtone_list_item layout. Its one checkbox shows both the
 * ringtone title and the selection state.
 */
public abstract class AlarmSoundDialogRingtoneListItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox alarmSoundDialogRingtoneCheckbox;

  @Bindable
  protected AlarmSoundItemViewModel mViewModel;

  /**
   * The subclass passes 1 for _localFieldCount, because the one observed slot holds the view
   * model.
   */
  protected AlarmSoundDialogRingtoneListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox alarmSoundDialogRingtoneCheckbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmSoundDialogRingtoneCheckbox = alarmSoundDialogRingtoneCheckbox;
  }

  /**
   * The subclass registers for the model's property changes here, marks its dirty bit and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable AlarmSoundItemViewModel viewModel);

  @Nullable
  public AlarmSoundItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AlarmSoundDialogRingtoneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmSoundDialogRingtoneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal resolves this layout id through the app's mapper, which creates the Impl
    // subclass.
    return ViewDataBinding.<AlarmSoundDialogRingtoneListItemBinding>inflateInternal(inflater, R.layout.alarm_sound_dialog_ringtone_list_item, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and no attach, so the caller adds the root view to its list itself
   * itself.
   */
  @NonNull
  public static AlarmSoundDialogRingtoneListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmSoundDialogRingtoneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<AlarmSoundDialogRingtoneListItemBinding>inflateInternal(inflater, R.layout.alarm_sound_dialog_ringtone_list_item, null, false, bindingComponent);
  }

  /**
   * The view must be the root of an inflated alarm_sound_dialog_ringtone_list_item layout.
   */
  public static AlarmSoundDialogRingtoneListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlarmSoundDialogRingtoneListItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when the view came from this layout, since the runtime builds its
    // binding from the layout id.
    return (AlarmSoundDialogRingtoneListItemBinding)bind(bindingComponent, view, R.layout.alarm_sound_dialog_ringtone_list_item);
  }
}
