/*
 * Binds the player_activity layout to typed references for its container, error texts, message
 * text, ad overlay, progress bar and PlayerView, plus two bindable variables: a PlayerInput and a
 * CustomPlayerView. Every static inflate and bind method ends in ViewDataBinding, which either
 * inflates R.layout.player_activity or attaches to a view already built from it, and returns a
 * subclass that implements the abstract setters. The view fields are set once in the constructor,
 * while the two variables change only through those setters.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.customView.CustomPlayerView;
import com.privavel.exoplayerv2.engine.model.PlayerInput;

public abstract class PlayerActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout mContainer;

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
   * The layout's expressions read this PlayerInput; it is protected so a subclass setter can
   * assign it, and the getter returns whatever was last stored, possibly null.
   */
  @Bindable
  protected PlayerInput mMData;

  @Bindable
  protected CustomPlayerView mMView;

  /**
   * The view arguments are stored in the order given, and _localFieldCount goes unchanged to
   * ViewDataBinding, so a subclass must pass the views matching this layout.
   */
  protected PlayerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout mContainer, TextView mErrorCode, TextView mErrorRetry,
      TextView mMessageOutput, FrameLayout mPlayerAdUiContainer, ProgressBar mPlayerProgress,
      PlayerView mPlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mContainer = mContainer;
    this.mErrorCode = mErrorCode;
    this.mErrorRetry = mErrorRetry;
    this.mMessageOutput = mMessageOutput;
    this.mPlayerAdUiContainer = mPlayerAdUiContainer;
    this.mPlayerProgress = mPlayerProgress;
    this.mPlayerView = mPlayerView;
  }

  /**
   * Abstract, so storing the value and scheduling any view update is left to the subclass.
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
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds, which is null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new hierarchy is added to root; with false, root only supplies
    // layout params. Either way the binding for the player_activity hierarchy is returned.
    return ViewDataBinding.<PlayerActivityBinding>inflateInternal(inflater, R.layout.player_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the inflated root has no parent or parent layout params, so the
    // caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<PlayerActivityBinding>inflateInternal(inflater, R.layout.player_activity, null, false, component);
  }

  @NonNull
  public static PlayerActivityBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from player_activity, because the base bind
    // picks the binding class by that layout id.
    return (PlayerActivityBinding)bind(component, view, R.layout.player_activity);
  }
}
