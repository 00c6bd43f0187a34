/*
 * Data-binding base for the alarm_clock_view layout. Unlike the two activity bindings, it carries
 * a variable, an AlarmViewModel held in mViewModel. It exposes the container, label, time view,
 * clock view and an AlarmProgressCircleView as final fields. Its static factories all go through
 * R.layout.alarm_clock_view, and the ones without a component pass
 * DataBindingUtil.getDefaultComponent(). Reading the view model happens here, but setting it is
 * left abstract for the concrete binding.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmViewModel;
import com.zenvovan.vibiolegacy.alarm.views.AlarmProgressCircleView;

public abstract class AlarmClockViewBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout alarmClockContainer;

  @NonNull
  public final TextView alarmClockLabel;

  @NonNull
  public final LinearLayout alarmClockTimeView;

  @NonNull
  public final FrameLayout alarmClockView;

  /**
   * Typed as the app's own AlarmProgressCircleView, so the layout's view with this id must be that
   * class.
   */
  @NonNull
  public final AlarmProgressCircleView alarmProgressCircles;

  /**
   * Protected, so only subclasses write it. The constructor leaves it null, so getViewModel
   * returns null until a model is set.
   */
  @Bindable
  protected AlarmViewModel mViewModel;

  /**
   * The five views arrive in alphabetical order of field name. The view model is not a constructor
   * argument.
   */
  protected AlarmClockViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout alarmClockContainer, TextView alarmClockLabel, LinearLayout alarmClockTimeView,
      FrameLayout alarmClockView, AlarmProgressCircleView alarmProgressCircles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmClockContainer = alarmClockContainer;
    this.alarmClockLabel = alarmClockLabel;
    this.alarmClockTimeView = alarmClockTimeView;
    this.alarmClockView = alarmClockView;
    this.alarmProgressCircles = alarmProgressCircles;
  }

  @Nullable
  public AlarmViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The concrete binding decides how a new model is stored; this class only reads mViewModel back.
   */
  public abstract void setViewModel(@Nullable AlarmViewModel viewModel);

  @NonNull
  public static AlarmClockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component. attachToRoot true adds the
    // new view to root, while false only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmClockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AlarmClockViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.alarm_clock_view, root, attachToRoot, component);
  }

  @NonNull
  public static AlarmClockViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmClockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view.
    return (AlarmClockViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.alarm_clock_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from alarm_clock_view instead of inflating a new one.
   */
  public static AlarmClockViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlarmClockViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a plain ViewDataBinding, which the cast narrows to this type.
    return (AlarmClockViewBinding)bind(component, view, R.layout.alarm_clock_view);
  }
}
