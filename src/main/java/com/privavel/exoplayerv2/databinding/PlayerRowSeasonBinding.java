package com.privavel.exoplayerv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.customView.CustomPlayerView;
import com.privavel.exoplayerv2.engine.model.PlayerSeason;

/**
 * Binding for one player_row_season row. It shows a title, exposes no views by id, and has two
 * variables, mData and mView, whose setters are named setData and setView.
 */
public abstract class PlayerRowSeasonBinding extends ViewDataBinding {
  @Bindable
  protected PlayerSeason mData;

  @Bindable
  protected CustomPlayerView mView;

  protected PlayerRowSeasonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract. The concrete binding stores the season and updates the row.
   */
  public abstract void setData(@Nullable PlayerSeason Data);

  @Nullable
  public PlayerSeason getData() {
    // Null until setData has been given a season.
    return mData;
  }

  public abstract void setView(@Nullable CustomPlayerView View);

  @Nullable
  public CustomPlayerView getView() {
    return mView;
  }

  @NonNull
  public static PlayerRowSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component rather than the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlayerRowSeasonBinding>inflateInternal(inflater, R.layout.player_row_season, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerRowSeasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row's layout parameters stay unresolved until it is attached.
    return ViewDataBinding.<PlayerRowSeasonBinding>inflateInternal(inflater, R.layout.player_row_season, null, false, component);
  }

  @NonNull
  public static PlayerRowSeasonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowSeasonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of player_row_season, because of the cast.
    return (PlayerRowSeasonBinding)bind(component, view, R.layout.player_row_season);
  }
}
