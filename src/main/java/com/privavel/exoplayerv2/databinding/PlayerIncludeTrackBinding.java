/*
 * Binds the player_include_track layout, exposing its mLabel text view and two bindable variables:
 * a TracksData item and a PlayerInterface. PlayerIncludeTrackBindingImpl implements the setters;
 * it shows the item's label and passes a click on the label to the interface. The static inflate
 * and bind helpers create the binding for R.layout.player_include_track or attach it to a view
 * already inflated from that layout.
 */
package com.privavel.exoplayerv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.engine.model.TracksData;
import com.privavel.exoplayerv2.engine.player.interf.PlayerInterface;

public abstract class PlayerIncludeTrackBinding extends ViewDataBinding {
  @NonNull
  public final TextView mLabel;

  /**
   * The track whose label is shown; the click handler reads it at click time, so replacing it
   * changes what a later click reports.
   */
  @Bindable
  protected TracksData mMData;

  /**
   * Receiver of track changes; while it is null, a click on the label does nothing.
   */
  @Bindable
  protected PlayerInterface mMInterface;

  protected PlayerIncludeTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mLabel = mLabel;
  }

  /**
   * Implemented by PlayerIncludeTrackBindingImpl, which stores the value, marks it dirty and
   * schedules a rebind instead of updating mLabel at once.
   */
  public abstract void setMData(@Nullable TracksData MData);

  @Nullable
  public TracksData getMData() {
    return mMData;
  }

  public abstract void setMInterface(@Nullable PlayerInterface MInterface);

  @Nullable
  public PlayerInterface getMInterface() {
    return mMInterface;
  }

  @NonNull
  public static PlayerIncludeTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerIncludeTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal builds the player_include_track hierarchy and returns its binding, adding it
    // to root only when attachToRoot is true.
    return ViewDataBinding.<PlayerIncludeTrackBinding>inflateInternal(inflater, R.layout.player_include_track, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerIncludeTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerIncludeTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated with no parent, so the caller places getRoot() into a container itself.
    return ViewDataBinding.<PlayerIncludeTrackBinding>inflateInternal(inflater, R.layout.player_include_track, null, false, component);
  }

  @NonNull
  public static PlayerIncludeTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerIncludeTrackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from player_include_track, because the base bind chooses
    // the binding class by that layout id.
    return (PlayerIncludeTrackBinding)bind(component, view, R.layout.player_include_track);
  }
}
