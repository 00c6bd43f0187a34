/*
 * Typed binding for one alarm repeat row. The data-binding runtime inflates or binds the layout
 * and builds the concrete subclass, which fills the checkbox field and keeps mViewModel. Callers
 * set the row's model with setViewModel; getViewModel returns the model set last, or null before
 * any has been set. The short inflate and bind overloads supply DataBindingUtil's default
 * component and delegate to the deprecated overloads that take it.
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
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmRepeatItemViewModel;

/**
 * Binding for the alarm_repeat_item_view layout. Its one checkbox shows both the
 * day text and the selection state.
 */
public abstract class AlarmRepeatItemViewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox alarmRepeatCheckbox;

  @Bindable
  protected AlarmRepeatItemViewModel mViewModel;

  /**
   * The subclass passes 1 for _localFieldCount: the one observed slot holds the view model.
   */
  protected AlarmRepeatItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox alarmRepeatCheckbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmRepeatCheckbox = alarmRepeatCheckbox;
  }

  /**
   * The subclass registers for the model's property changes here, marks its dirty bit and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable AlarmRepeatItemViewModel viewModel);

  @Nullable
  public AlarmRepeatItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AlarmRepeatItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmRepeatItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal resolves this layout id through the app's mapper, which creates the Impl
    // subclass.
    return ViewDataBinding.<AlarmRepeatItemViewBinding>inflateInternal(inflater, R.layout.alarm_repeat_item_view, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and no attach, so the caller adds the root view to its list itself
   * itself.
   */
  @NonNull
  public static AlarmRepeatItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmRepeatItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<AlarmRepeatItemViewBinding>inflateInternal(inflater, R.layout.alarm_repeat_item_view, null, false, bindingComponent);
  }

  /**
   * The view must be the root of an inflated alarm_repeat_item_view layout.
   */
  public static AlarmRepeatItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlarmRepeatItemViewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when the view came from this layout, since the runtime builds its
    // binding from the layout id.
    return (AlarmRepeatItemViewBinding)bind(bindingComponent, view, R.layout.alarm_repeat_item_view);
  }
}
