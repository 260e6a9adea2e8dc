/*
 * Binds the player_radio layout to typed references for its background ConstraintLayout,
 * SimpleDraweeView icon, error and message texts, ad overlay container, progress bar and
 * PlayerView. It also carries a PlayerInput and a CustomPlayerView as bindable variables. Static
 * inflate and bind methods go through ViewDataBinding to inflate R.layout.player_radio or to
 * attach to a view already built from it, and return a subclass that implements the abstract
 * setters. Views are fixed at construction; the variables change only through the setters.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.customView.CustomPlayerView;
import com.privavel.exoplayerv2.engine.model.PlayerInput;

public abstract class PlayerRadioBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout mBgDesign;

  @NonNull
  public final TextView mErrorCode;

  @NonNull
  public final TextView mErrorRetry;

  /**
   * A SimpleDraweeView, so any image it shows is loaded by that image library instead of being set
   * as a plain bitmap.
   */
  @NonNull
  public final SimpleDraweeView mIcon;

  @NonNull
  public final TextView mMessageOutput;

  @NonNull
  public final FrameLayout mPlayerAdUiContainer;

  @NonNull
  public final ProgressBar mPlayerProgress;

  @NonNull
  public final PlayerView mPlayerView;

  /**
   * Read by the layout's expressions and returned by getMData; null until a setter stores a value.
   */
  @Bindable
  protected PlayerInput mMData;

  @Bindable
  protected CustomPlayerView mMView;

  /**
   * The eight views are stored in the order given, which must match player_radio. _localFieldCount
   * is forwarded unchanged to ViewDataBinding.
   */
  protected PlayerRadioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout mBgDesign, TextView mErrorCode, TextView mErrorRetry,
      SimpleDraweeView mIcon, TextView mMessageOutput, FrameLayout mPlayerAdUiContainer,
      ProgressBar mPlayerProgress, PlayerView mPlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mBgDesign = mBgDesign;
    this.mErrorCode = mErrorCode;
    this.mErrorRetry = mErrorRetry;
    this.mIcon = mIcon;
    this.mMessageOutput = mMessageOutput;
    this.mPlayerAdUiContainer = mPlayerAdUiContainer;
    this.mPlayerProgress = mPlayerProgress;
    this.mPlayerView = mPlayerView;
  }

  /**
   * Abstract, so the subclass controls when the stored input reaches the views.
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
  public static PlayerRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null when none is registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The hierarchy is attached to root only when attachToRoot is true; the binding is returned in
    // both cases.
    return ViewDataBinding.<PlayerRadioBinding>inflateInternal(inflater, R.layout.player_radio, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root detached and without parent layout params until the caller
    // adds it.
    return ViewDataBinding.<PlayerRadioBinding>inflateInternal(inflater, R.layout.player_radio, null, false, component);
  }

  @NonNull
  public static PlayerRadioBinding bind(@NonNull View view) {
    // Binds to an already inflated view rather than creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRadioBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view from player_radio, because the base bind selects the binding
    // class by layout id.
    return (PlayerRadioBinding)bind(component, view, R.layout.player_radio);
  }
}
