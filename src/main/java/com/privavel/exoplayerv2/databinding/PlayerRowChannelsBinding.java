/*
 * Binds one player_row_channels row, exposing its nPoster SimpleDraweeView and two bindable
 * variables: a PlayerChannel as mData and a CustomPlayerView as mView. Their setters, setData and
 * setView, are abstract and left to a subclass, and the getters return the last stored values. The
 * static inflate and bind helpers create the binding for R.layout.player_row_channels or attach it
 * to a row view that already exists.
 */
package com.privavel.exoplayerv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.customView.CustomPlayerView;
import com.privavel.exoplayerv2.engine.model.PlayerChannel;

public abstract class PlayerRowChannelsBinding extends ViewDataBinding {
  /**
   * The row's only exposed view; other children are reached through getRoot().
   */
  @NonNull
  public final SimpleDraweeView nPoster;

  /**
   * Channel shown by this row, read by the layout's expressions; null until setData stores one.
   */
  @Bindable
  protected PlayerChannel mData;

  /**
   * The CustomPlayerView the row can call back into; getView returns it as last stored.
   */
  @Bindable
  protected CustomPlayerView mView;

  protected PlayerRowChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView nPoster) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nPoster = nPoster;
  }

  /**
   * Abstract, so marking the row for rebinding is left to the subclass.
   */
  public abstract void setData(@Nullable PlayerChannel Data);

  @Nullable
  public PlayerChannel getData() {
    return mData;
  }

  /**
   * The parameter is named View, which inside this signature hides the android.view.View type
   * name.
   */
  public abstract void setView(@Nullable CustomPlayerView View);

  @Nullable
  public CustomPlayerView getView() {
    return mView;
  }

  @NonNull
  public static PlayerRowChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When inflating a row for a list, attachToRoot is usually false so the list can add the row
    // itself.
    return ViewDataBinding.<PlayerRowChannelsBinding>inflateInternal(inflater, R.layout.player_row_channels, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerRowChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row gets no parent layout params.
    return ViewDataBinding.<PlayerRowChannelsBinding>inflateInternal(inflater, R.layout.player_row_channels, null, false, component);
  }

  @NonNull
  public static PlayerRowChannelsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowChannelsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from player_row_channels.
    return (PlayerRowChannelsBinding)bind(component, view, R.layout.player_row_channels);
  }
}
