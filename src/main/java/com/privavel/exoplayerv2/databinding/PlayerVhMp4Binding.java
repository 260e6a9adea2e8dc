/*
 * Abstract data-binding base for the player_vh_mp4 layout. The static inflate and bind factories
 * pass the layout id to ViewDataBinding, which builds the concrete binding. That binding supplies
 * the view fields through the constructor and implements both setters. Callers set the input and
 * the player view through setMData and setMView, and the getters return whatever was stored last.
 */
package com.privavel.exoplayerv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.customView.CustomPlayerView;
import com.privavel.exoplayerv2.engine.model.PlayerInput;

/**
 * Binding for player_vh_mp4. It exposes the five views the player matches (player, ad container
 * and the three message views) and the mData and mView variables. The loading indicator has no
 * id, so only the concrete binding holds it.
 */
public abstract class PlayerVhMp4Binding extends ViewDataBinding {
  /**
   * Only its visibility is bound, together with mErrorRetry's, from the player data's show-error
   * flag.
   */
  @NonNull
  public final TextView mErrorCode;

  @NonNull
  public final TextView mErrorRetry;

  @NonNull
  public final TextView mMessageOutput;

  @NonNull
  public final FrameLayout mPlayerAdUiContainer;

  /**
   * Looked up by id; no expression binds it.
   */
  @NonNull
  public final PlayerView mPlayerView;

  @Bindable
  protected PlayerInput mMData;

  @Bindable
  protected CustomPlayerView mMView;

  /**
   * The concrete binding passes these views out of its bindings array, so each argument's position
   * must match its cast there.
   */
  protected PlayerVhMp4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mErrorCode, TextView mErrorRetry, TextView mMessageOutput,
      FrameLayout mPlayerAdUiContainer, PlayerView mPlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mErrorCode = mErrorCode;
    this.mErrorRetry = mErrorRetry;
    this.mMessageOutput = mMessageOutput;
    this.mPlayerAdUiContainer = mPlayerAdUiContainer;
    this.mPlayerView = mPlayerView;
  }

  /**
   * Implementations store the input and request a rebind, so the views change at the next
   * executeBindings, not during this call.
   */
  public abstract void setMData(@Nullable PlayerInput MData);

  @Nullable
  public PlayerInput getMData() {
    // Null until setMData has been called.
    return mMData;
  }

  public abstract void setMView(@Nullable CustomPlayerView MView);

  @Nullable
  public CustomPlayerView getMView() {
    // The click handler reads this field when the tap happens, so while it is null, taps do
    // nothing.
    return mMView;
  }

  @NonNull
  public static PlayerVhMp4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerVhMp4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies the layout params for the inflated view.
    return ViewDataBinding.<PlayerVhMp4Binding>inflateInternal(inflater, R.layout.player_vh_mp4, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerVhMp4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerVhMp4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout params are applied.
    return ViewDataBinding.<PlayerVhMp4Binding>inflateInternal(inflater, R.layout.player_vh_mp4, null, false, component);
  }

  @NonNull
  public static PlayerVhMp4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerVhMp4Binding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for the root of a player_vh_mp4 layout. The result is cast to this type.
    return (PlayerVhMp4Binding)bind(component, view, R.layout.player_vh_mp4);
  }
}
