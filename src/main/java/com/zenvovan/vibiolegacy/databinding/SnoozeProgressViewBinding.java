/*
 * Gives typed access to the two views of the snooze_progress_view layout, a CircleProgressView and
 * a plain outer circle View, and creates or attaches instances through the data binding library.
 * The inflate and bind overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, which pass the
 * layout id to the library. A concrete subclass supplies the view references through the protected
 * constructor.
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

public abstract class SnoozeProgressViewBinding extends ViewDataBinding {
  @NonNull
  public final CircleProgressView snoozeMinutesCircle;

  @NonNull
  public final View snoozeOuterCircle;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the two view references are stored as
   * final fields, so they stay fixed for the life of the binding.
   */
  protected SnoozeProgressViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleProgressView snoozeMinutesCircle, View snoozeOuterCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.snoozeMinutesCircle = snoozeMinutesCircle;
    this.snoozeOuterCircle = snoozeOuterCircle;
  }

  @NonNull
  public static SnoozeProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SnoozeProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SnoozeProgressViewBinding>inflateInternal(inflater, R.layout.snooze_progress_view, root, attachToRoot, component);
  }

  @NonNull
  public static SnoozeProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SnoozeProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated unattached (null, false), so the root's layout
    // parameters are not resolved against any container.
    return ViewDataBinding.<SnoozeProgressViewBinding>inflateInternal(inflater, R.layout.snooze_progress_view, null, false, component);
  }

  public static SnoozeProgressViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SnoozeProgressViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type.
    return (SnoozeProgressViewBinding)bind(component, view, R.layout.snooze_progress_view);
  }
}
