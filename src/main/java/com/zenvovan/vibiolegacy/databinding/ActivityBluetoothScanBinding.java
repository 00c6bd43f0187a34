/*
 * Data-binding class for the activity_bluetooth_scan layout. It exposes the layout's status text
 * and six buttons as final fields. Its static inflate and bind factories pass
 * R.layout.activity_bluetooth_scan to the data-binding runtime and cast the result to this type.
 * The overloads without a component argument forward to the deprecated ones, supplying
 * DataBindingUtil.getDefaultComponent().
 */
package com.zenvovan.vibiolegacy.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;

public abstract class ActivityBluetoothScanBinding extends ViewDataBinding {

  /**
   * Each view field is assigned once in the constructor from the slot array the subclass builds,
   * so these fields stay fixed for the binding's life.
   */
  @NonNull
  public final Button alarmButton;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Button subscribeToChangesButton;

  @NonNull
  public final Button timeButton;

  @NonNull
  public final Button vibrateButton;

  /**
   * Views arrive in alphabetical order of field name, not layout order.
   * ActivityBluetoothScanBindingImpl passes 0 for _localFieldCount and reorders its slot array to
   * match this parameter list.
   */
  protected ActivityBluetoothScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button alarmButton, Button connectButton, Button deleteButton, TextView statusText,
      Button subscribeToChangesButton, Button timeButton, Button vibrateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButton = alarmButton;
    this.connectButton = connectButton;
    this.deleteButton = deleteButton;
    this.statusText = statusText;
    this.subscribeToChangesButton = subscribeToChangesButton;
    this.timeButton = timeButton;
    this.vibrateButton = vibrateButton;
  }

  /**
   * With attachToRoot true, the inflated view is added to root. With false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static ActivityBluetoothScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads take an explicit binding component and do the real work. Their
   * non-deprecated twins forward here.
   */
  @Deprecated
  @NonNull
  public static ActivityBluetoothScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityBluetoothScanBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_bluetooth_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBluetoothScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBluetoothScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller must add the returned root
    // view to a parent.
    return (ActivityBluetoothScanBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_bluetooth_scan, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_bluetooth_scan instead of inflating a new one.
   */
  public static ActivityBluetoothScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBluetoothScanBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a plain ViewDataBinding, and the cast narrows it to this type.
    return (ActivityBluetoothScanBinding)bind(component, view, R.layout.activity_bluetooth_scan);
  }
}
