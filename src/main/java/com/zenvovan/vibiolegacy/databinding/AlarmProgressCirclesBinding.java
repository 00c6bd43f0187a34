/*
 * Typed binding for the alarm progress layout. The static inflate and bind methods pass the layout
 * id to the data-binding runtime, which builds the concrete subclass and fills the two final ring
 * fields through the protected constructor. Each short overload supplies DataBindingUtil's default
 * component and delegates to the overload that takes one, so every path ends in inflateInternal or
 * the runtime's bind.
 */
package com.zenvovan.vibiolegacy.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.views.CircleProgressView;

/**
 * Binding for R.layout.alarm_progress_circles. It exposes the hour and minute rings, the two views
 * that have ids in that layout. The subclass does the wiring to the inflated views.
 */
public abstract class AlarmProgressCirclesBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view mapped for alarm_hour_circle, and final from then
   * on.
   */
  @NonNull
  public final CircleProgressView alarmHourCircle;

  @NonNull
  public final CircleProgressView alarmMinutesCircle;

  /**
   * _localFieldCount is the number of observable slots the runtime tracks; the subclass passes 0
   * because this layout binds no variables.
   */
  protected AlarmProgressCirclesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleProgressView alarmHourCircle, CircleProgressView alarmMinutesCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmHourCircle = alarmHourCircle;
    this.alarmMinutesCircle = alarmMinutesCircle;
  }

  @NonNull
  public static AlarmProgressCirclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params for the inflated root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmProgressCirclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal resolves this layout id through the app's mapper, which creates the concrete
    // binding subclass.
    return ViewDataBinding.<AlarmProgressCirclesBinding>inflateInternal(inflater, R.layout.alarm_progress_circles, root, attachToRoot, component);
  }

  @NonNull
  public static AlarmProgressCirclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmProgressCirclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the XML root's layout attributes are not resolved against any parent.
    return ViewDataBinding.<AlarmProgressCirclesBinding>inflateInternal(inflater, R.layout.alarm_progress_circles, null, false, component);
  }

  public static AlarmProgressCirclesBinding bind(@NonNull View view) {
    // Returns the binding for a view already inflated from this layout, matched by the layout id
    // passed to the runtime.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlarmProgressCirclesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from alarm_progress_circles.
    return (AlarmProgressCirclesBinding)bind(component, view, R.layout.alarm_progress_circles);
  }
}
