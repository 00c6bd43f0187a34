/*
 * Exposes the CheckBox of the wake-up vibration item layout and holds its
 * VibrationPowerItemViewModel for the subclass that binds it. Instances come from two places: the
 * static inflate methods, which inflate the menu_settings_wakeup_vibration_item_view layout, or
 * bind, which attaches to a view already inflated from that layout. The overloads lacking a
 * binding component forward DataBindingUtil's default component to their deprecated counterparts.
 * setViewModel is abstract so that the subclass can watch the model and schedule a rebind.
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
import com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel;

public abstract class MenuSettingsWakeupVibrationItemViewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox wakeupVibrationRadioButton;

  @Bindable
  protected VibrationPowerItemViewModel mViewModel;

  /**
   * _localFieldCount is how many observable objects the subclass watches. The CheckBox is kept as
   * passed.
   */
  protected MenuSettingsWakeupVibrationItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox wakeupVibrationRadioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wakeupVibrationRadioButton = wakeupVibrationRadioButton;
  }

  public abstract void setViewModel(@Nullable VibrationPowerItemViewModel viewModel);

  @Nullable
  public VibrationPowerItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only lends layout params, and the view is not added to it.
   */
  @NonNull
  public static MenuSettingsWakeupVibrationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MenuSettingsWakeupVibrationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<MenuSettingsWakeupVibrationItemViewBinding>inflateInternal(inflater, R.layout.menu_settings_wakeup_vibration_item_view, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent is given and nothing is attached, so the caller adds the returned root view itself.
   */
  @NonNull
  public static MenuSettingsWakeupVibrationItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MenuSettingsWakeupVibrationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MenuSettingsWakeupVibrationItemViewBinding>inflateInternal(inflater, R.layout.menu_settings_wakeup_vibration_item_view, null, false, bindingComponent);
  }

  public static MenuSettingsWakeupVibrationItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenuSettingsWakeupVibrationItemViewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (MenuSettingsWakeupVibrationItemViewBinding)bind(bindingComponent, view, R.layout.menu_settings_wakeup_vibration_item_view);
  }
}
