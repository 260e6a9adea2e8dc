/*
 * Binds the player_radio_simple layout to typed references for its error code and retry texts,
 * message text, ad overlay container, progress bar and PlayerView. It also carries a PlayerInput
 * and a CustomPlayerView as bindable variables. The static inflate and bind helpers end in
 * ViewDataBinding, which inflates R.layout.player_radio_simple or attaches to a view already built
 * from it, and return a subclass that implements the abstract setters. View fields are set once in
 * the constructor; the two variables change only through the setters.
 */
package com.privavel.exoplayerv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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

public abstract class PlayerRadioSimpleBinding extends ViewDataBinding {
  @NonNull
  public final TextView mErrorCode;

  @NonNull
  public final TextView mErrorRetry;

  @NonNull
  public final TextView mMessageOutput;

  @NonNull
  public final FrameLayout mPlayerAdUiContainer;

  @NonNull
  public final ProgressBar mPlayerProgress;

  @NonNull
  public final PlayerView mPlayerView;

  /**
   * The input the layout's expressions read; it is protected so the subclass setter can assign it,
   * and getMData returns it, possibly null.
   */
  @Bindable
  protected PlayerInput mMData;

  @Bindable
  protected CustomPlayerView mMView;

  /**
   * Arguments are stored in the order given, so the subclass must pass the views of
   * player_radio_simple in this order.
   */
  protected PlayerRadioSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mErrorCode, TextView mErrorRetry, TextView mMessageOutput,
      FrameLayout mPlayerAdUiContainer, ProgressBar mPlayerProgress, PlayerView mPlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mErrorCode = mErrorCode;
    this.mErrorRetry = mErrorRetry;
    this.mMessageOutput = mMessageOutput;
    this.mPlayerAdUiContainer = mPlayerAdUiContainer;
    this.mPlayerProgress = mPlayerProgress;
    this.mPlayerView = mPlayerView;
  }

  /**
   * Abstract; the subclass decides how a new input is marked for rebinding.
   */
  public abstract void setMData(@Nullable PlayerInput MData);

  @Nullable
  public PlayerInput getMData() {
    return mMData;
  }

  public abstract void setMView(@Nullable CustomPlayerView MView);

  @Nullable
  public CustomPlayerView getMView() {
    return mMView;
  }

  @NonNull
  public static PlayerRadioSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRadioSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the result to root only when attachToRoot is true; otherwise root only shapes layout
    // params.
    return ViewDataBinding.<PlayerRadioSimpleBinding>inflateInternal(inflater, R.layout.player_radio_simple, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerRadioSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRadioSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add getRoot() to a hierarchy.
    return ViewDataBinding.<PlayerRadioSimpleBinding>inflateInternal(inflater, R.layout.player_radio_simple, null, false, component);
  }

  @NonNull
  public static PlayerRadioSimpleBinding bind(@NonNull View view) {
    // Wraps an existing view rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRadioSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from player_radio_simple, since the base bind
    // looks up the binding class by layout id.
    return (PlayerRadioSimpleBinding)bind(component, view, R.layout.player_radio_simple);
  }
}
