/*
 * Declares the binding for a settings row that pairs a SwitchCompat with its label and carries
 * four bindable values: the label text, a switch type string, a SettingsActions handler and the
 * MainActivity. Subclasses implement the setters and must store into the protected fields that the
 * getters return. The static factories inflate or bind the row_text_switch layout and fall back to
 * the default binding component.
 */
package ro.privavel.generalradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ro.privavel.generalradio.R;
import ro.privavel.generalradio.ui.mainActivity.MainActivity;
import ro.privavel.generalradio.ui.settingsFragment.SettingsActions;

public abstract class RowTextSwitchBinding extends ViewDataBinding {
  /**
   * Public final view references let callers reach the switch and label directly; the constructor
   * sets both once.
   */
  @NonNull
  public final SwitchCompat crashlyticsSwitch;

  @NonNull
  public final TextView crashlyticsSwitchText;

  @Bindable
  protected String mVTextString;

  @Bindable
  protected String mVSwitchType;

  /**
   * Protected so the implementation can assign it; null until its setter runs.
   */
  @Bindable
  protected SettingsActions mVSettingsInterface;

  @Bindable
  protected MainActivity mVMainActivity;

  protected RowTextSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat crashlyticsSwitch, TextView crashlyticsSwitchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.crashlyticsSwitch = crashlyticsSwitch;
    this.crashlyticsSwitchText = crashlyticsSwitchText;
  }

  public abstract void setVTextString(@Nullable String vTextString);

  @Nullable
  public String getVTextString() {
    return mVTextString;
  }

  public abstract void setVSwitchType(@Nullable String vSwitchType);

  @Nullable
  public String getVSwitchType() {
    return mVSwitchType;
  }

  public abstract void setVSettingsInterface(@Nullable SettingsActions vSettingsInterface);

  @Nullable
  public SettingsActions getVSettingsInterface() {
    return mVSettingsInterface;
  }

  public abstract void setVMainActivity(@Nullable MainActivity vMainActivity);

  @Nullable
  public MainActivity getVMainActivity() {
    return mVMainActivity;
  }

  @NonNull
  public static RowTextSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTextSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in inflateInternal with the row_text_switch layout id, so this class
    // fits only views of that layout.
    return ViewDataBinding.<RowTextSwitchBinding>inflateInternal(inflater, R.layout.row_text_switch, root, attachToRoot, component);
  }

  @NonNull
  public static RowTextSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowTextSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowTextSwitchBinding>inflateInternal(inflater, R.layout.row_text_switch, null, false, component);
  }

  public static RowTextSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTextSwitchBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from row_text_switch instead of inflating a new one; the cast
    // assumes the returned binding is this type.
    return (RowTextSwitchBinding)bind(component, view, R.layout.row_text_switch);
  }
}
