/*
 * Data-binding class for the activity_setup layout. It exposes back and forward arrows, a red bar
 * with its text, a spinning progress bar, a title and a view flipper as final fields. Every static
 * inflate and bind factory ends in a runtime call with R.layout.activity_setup whose result is
 * cast to this type. Overloads without a component argument forward to the deprecated ones with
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenvovan.vibiolegacy.R;

public abstract class ActivitySetupBinding extends ViewDataBinding {

  @NonNull
  public final ImageView setupButtonArrowBack;

  @NonNull
  public final ImageView setupButtonArrowForward;

  @NonNull
  public final LinearLayout setupButtonRedBar;

  @NonNull
  public final TextView setupButtonRedBarText;

  @NonNull
  public final ProgressBar setupSpinningProgressBar;

  @NonNull
  public final TextView setupTitle;

  /**
   * Typed as ViewFlipper, so callers can switch its child views directly without casting.
   */
  @NonNull
  public final ViewFlipper setupViewFlipper;

  /**
   * The seven views arrive in alphabetical order of field name. ActivitySetupBindingImpl picks
   * slots 1, 6, 4, 5, 7, 2 and 3, in that order, to fill them.
   */
  protected ActivitySetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView setupButtonArrowBack, ImageView setupButtonArrowForward,
      LinearLayout setupButtonRedBar, TextView setupButtonRedBarText,
      ProgressBar setupSpinningProgressBar, TextView setupTitle, ViewFlipper setupViewFlipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.setupButtonArrowBack = setupButtonArrowBack;
    this.setupButtonArrowForward = setupButtonArrowForward;
    this.setupButtonRedBar = setupButtonRedBar;
    this.setupButtonRedBarText = setupButtonRedBarText;
    this.setupSpinningProgressBar = setupSpinningProgressBar;
    this.setupTitle = setupTitle;
    this.setupViewFlipper = setupViewFlipper;
  }

  /**
   * attachToRoot decides whether the new view is added to root, or whether root only lends its
   * layout parameters.
   */
  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads receive the component explicitly; the overloads that omit it pass the
   * default component here.
   */
  @Deprecated
  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySetupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_setup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false, so the caller places the
    // returned view.
    return (ActivitySetupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_setup, null, false, component);
  }

  /**
   * Attaches to a view already inflated from activity_setup rather than building a new one.
   */
  public static ActivitySetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetupBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a general ViewDataBinding, and the cast narrows it to
    // ActivitySetupBinding.
    return (ActivitySetupBinding)bind(component, view, R.layout.activity_setup);
  }
}
