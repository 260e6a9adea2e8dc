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
import com.privavel.exoplayerv2.engine.model.PlayerEpisode;

/**
 * Binding for one player_row_episode row. It shows a poster and a title, exposes no views by id,
 * and has two variables, mData and mView, whose setters are named setData and setView.
 */
public abstract class PlayerRowEpisodeBinding extends ViewDataBinding {
  @Bindable
  protected PlayerEpisode mData;

  @Bindable
  protected CustomPlayerView mView;

  protected PlayerRowEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract. The concrete binding stores the episode and updates the row.
   */
  public abstract void setData(@Nullable PlayerEpisode Data);

  @Nullable
  public PlayerEpisode getData() {
    // Null until setData has been given an episode.
    return mData;
  }

  public abstract void setView(@Nullable CustomPlayerView View);

  @Nullable
  public CustomPlayerView getView() {
    return mView;
  }

  @NonNull
  public static PlayerRowEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component rather than the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlayerRowEpisodeBinding>inflateInternal(inflater, R.layout.player_row_episode, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerRowEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the row's layout parameters stay unresolved until it is attached.
    return ViewDataBinding.<PlayerRowEpisodeBinding>inflateInternal(inflater, R.layout.player_row_episode, null, false, component);
  }

  @NonNull
  public static PlayerRowEpisodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRowEpisodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of player_row_episode, because of the cast.
    return (PlayerRowEpisodeBinding)bind(component, view, R.layout.player_row_episode);
  }
}
