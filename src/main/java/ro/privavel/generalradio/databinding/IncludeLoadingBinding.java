/*
 * Declares the typed handle to the include_loading layout: references to its container and its
 * circular progress indicator, two bindable Boolean inputs, and factories that inflate or bind
 * that layout. The subclass implements the setters. The settings binding drives setShowLoading
 * from its view model's loading LiveData and passes null when no view model or value is present.
 */
package ro.privavel.generalradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import ro.privavel.generalradio.R;

public abstract class IncludeLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout mContainer;

  @NonNull
  public final CircularProgressIndicator mIndicator;

  /**
   * This is a boxed Boolean, so null is a possible input distinct from false; the settings screen
   * forwards null when its view model or LiveData value is missing.
   */
  @Bindable
  protected Boolean mShowLoading;

  @Bindable
  protected Boolean mShowText;

  /**
   * Stores the two views resolved by the subclass; the subclass also supplies _localFieldCount.
   */
  protected IncludeLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout mContainer, CircularProgressIndicator mIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mContainer = mContainer;
    this.mIndicator = mIndicator;
  }

  /**
   * Implemented by the subclass; the settings binding calls it on every pass whose dirty bits fall
   * inside 0x910.
   */
  public abstract void setShowLoading(@Nullable Boolean showLoading);

  @Nullable
  public Boolean getShowLoading() {
    return mShowLoading;
  }

  public abstract void setShowText(@Nullable Boolean showText);

  @Nullable
  public Boolean getShowText() {
    return mShowText;
  }

  /**
   * Inflates include_loading with the default binding component; attachToRoot decides whether the
   * new view is added to root.
   */
  @NonNull
  public static IncludeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeLoadingBinding>inflateInternal(inflater, R.layout.include_loading, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is detached.
   */
  @NonNull
  public static IncludeLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeLoadingBinding>inflateInternal(inflater, R.layout.include_loading, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from include_loading instead of inflating a new one.
   */
  public static IncludeLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludeLoadingBinding)bind(component, view, R.layout.include_loading);
  }
}
