/*
 * Declares the binding for a settings row that pairs an image button with a text view and carries
 * three bindable values: a type string, the label text and the settings fragment. Subclasses
 * supply the setters, which must store into the protected fields the getters read. The static
 * factories inflate or bind the row_text_redirect layout and use the default binding component
 * when none is passed.
 */
package ro.privavel.generalradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ro.privavel.generalradio.R;
import ro.privavel.generalradio.ui.settingsFragment.SettingsFragment;

public abstract class RowTextRedirectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView polititcaConfidentialitateButton;

  @NonNull
  public final TextView polititcaConfidentialitateText;

  /**
   * Protected so the implementing subclass can assign it; the getter returns whatever the last
   * setter stored, which is null before any set.
   */
  @Bindable
  protected String mVConfiType;

  @Bindable
  protected String mVTextString;

  @Bindable
  protected SettingsFragment mVSettingsFragment;

  protected RowTextRedirectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView polititcaConfidentialitateButton, TextView polititcaConfidentialitateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.polititcaConfidentialitateButton = polititcaConfidentialitateButton;
    this.polititcaConfidentialitateText = polititcaConfidentialitateText;
  }

  public abstract void setVConfiType(@Nullable String vConfiType);

  @Nullable
  public String getVConfiType() {
    return mVConfiType;
  }

  public abstract void setVTextString(@Nullable String vTextString);

  @Nullable
  public String getVTextString() {
    return mVTextString;
  }

  public abstract void setVSettingsFragment(@Nullable SettingsFragment vSettingsFragment);

  @Nullable
  public SettingsFragment getVSettingsFragment() {
    return mVSettingsFragment;
  }

  @NonNull
  public static RowTextRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // params and the caller adds the row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTextRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowTextRedirectBinding>inflateInternal(inflater, R.layout.row_text_redirect, root, attachToRoot, component);
  }

  @NonNull
  public static RowTextRedirectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTextRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row's root gets no layout params from a container.
    return ViewDataBinding.<RowTextRedirectBinding>inflateInternal(inflater, R.layout.row_text_redirect, null, false, component);
  }

  public static RowTextRedirectBinding bind(@NonNull View view) {
    // Wraps a view already inflated from row_text_redirect rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTextRedirectBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTextRedirectBinding)bind(component, view, R.layout.row_text_redirect);
  }
}
