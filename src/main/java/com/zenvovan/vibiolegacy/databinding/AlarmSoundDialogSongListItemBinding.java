/*
 * Exposes the three views of the alarm sound song list item layout (a title TextView, a CheckBox
 * and the RelativeLayout container) and holds the item's AlarmSoundItemViewModel for the subclass
 * that binds it. Instances come from two places: the static inflate methods, which inflate the
 * alarm_sound_dialog_song_list_item layout, or bind, which attaches to a view already inflated
 * from that layout. The overloads without a binding component pass DataBindingUtil's default
 * component to their deprecated counterparts. setViewModel is abstract so that the subclass can
 * watch the model for changes and schedule a rebind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;

public abstract class AlarmSoundDialogSongListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView alarmSongDialogSongItemTitle;

  @NonNull
  public final CheckBox alarmSoundDialogSongCheckbox;

  @NonNull
  public final RelativeLayout alarmSoundDialogSongItemContainer;

  @Bindable
  protected AlarmSoundItemViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass watches. The three views are
   * stored as passed, so callers can reach them directly.
   */
  protected AlarmSoundDialogSongListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView alarmSongDialogSongItemTitle, CheckBox alarmSoundDialogSongCheckbox,
      RelativeLayout alarmSoundDialogSongItemContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmSongDialogSongItemTitle = alarmSongDialogSongItemTitle;
    this.alarmSoundDialogSongCheckbox = alarmSoundDialogSongCheckbox;
    this.alarmSoundDialogSongItemContainer = alarmSoundDialogSongItemContainer;
  }

  public abstract void setViewModel(@Nullable AlarmSoundItemViewModel viewModel);

  @Nullable
  public AlarmSoundItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is false, root only supplies layout params, and the inflated view is not
   * added to it.
   */
  @NonNull
  public static AlarmSoundDialogSongListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmSoundDialogSongListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<AlarmSoundDialogSongListItemBinding>inflateInternal(inflater, R.layout.alarm_sound_dialog_song_list_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AlarmSoundDialogSongListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmSoundDialogSongListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<AlarmSoundDialogSongListItemBinding>inflateInternal(inflater, R.layout.alarm_sound_dialog_song_list_item, null, false, bindingComponent);
  }

  /**
   * Expects the root view of this layout and passes the layout's resource id to the library along
   * with the default component.
   */
  public static AlarmSoundDialogSongListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlarmSoundDialogSongListItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (AlarmSoundDialogSongListItemBinding)bind(bindingComponent, view, R.layout.alarm_sound_dialog_song_list_item);
  }
}
