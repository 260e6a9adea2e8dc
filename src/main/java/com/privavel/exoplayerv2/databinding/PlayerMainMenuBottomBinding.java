/*
 * Binding for player_main_menu_bottom that holds no view references, only two bindable variables:
 * a PlayerInput and a CustomPlayerView for the layout's expressions. The setters are abstract and
 * left to a subclass, and the getters return the last stored value, which may be null. The static
 * inflate and bind helpers either inflate R.layout.player_main_menu_bottom or attach to a view
 * already built from it.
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

import com.privavel.exoplayerv2.R;
import com.privavel.exoplayerv2.customView.CustomPlayerView;
import com.privavel.exoplayerv2.engine.model.PlayerInput;

public abstract class PlayerMainMenuBottomBinding extends ViewDataBinding {
  /**
   * Readable through getMData; it is protected so the subclass setter can assign it.
   */
  @Bindable
  protected PlayerInput mMData;

  @Bindable
  protected CustomPlayerView mMView;

  /**
   * Only the root is kept, so callers reach any child view through getRoot().
   */
  protected PlayerMainMenuBottomBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract, so storing the value and scheduling a rebind belong to the subclass.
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
  public static PlayerMainMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerMainMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The new hierarchy is added to root only when attachToRoot is true; otherwise root only
    // supplies layout params.
    return ViewDataBinding.<PlayerMainMenuBottomBinding>inflateInternal(inflater, R.layout.player_main_menu_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerMainMenuBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerMainMenuBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root must be added to a hierarchy by the caller.
    return ViewDataBinding.<PlayerMainMenuBottomBinding>inflateInternal(inflater, R.layout.player_main_menu_bottom, null, false, component);
  }

  @NonNull
  public static PlayerMainMenuBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerMainMenuBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from player_main_menu_bottom, since the base bind
    // picks the binding class by layout id.
    return (PlayerMainMenuBottomBinding)bind(component, view, R.layout.player_main_menu_bottom);
  }
}
