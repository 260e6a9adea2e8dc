/*
 * Declares the typed handle to the fragment_settings layout. It holds final references to the
 * layout's views and to the bindings of the switch rows, redirect rows and loading overlay
 * included in it, plus four bindable variables the layout reads and static factories that inflate
 * or bind the layout. The constructor stores only the references it is handed; the subclass finds
 * them in the view tree and implements the abstract setters, which record a value and schedule a
 * rebind. Callers get an instance through inflate or bind, then supply the activity, view model,
 * settings actions and fragment before bindings run.
 */
package ro.privavel.generalradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ro.privavel.generalradio.R;
import ro.privavel.generalradio.ui.mainActivity.MainActivity;
import ro.privavel.generalradio.ui.settingsFragment.SettingsActions;
import ro.privavel.generalradio.ui.settingsFragment.SettingsFragment;
import ro.privavel.generalradio.ui.settingsFragment.SettingsFragmentViewModel;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowBack;

  @NonNull
  public final ConstraintLayout autoContainer;

  @NonNull
  public final TextView autoText;

  @NonNull
  public final TextView autoTitleText;

  @NonNull
  public final ConstraintLayout confidentialitateContainer;

  @NonNull
  public final TextView confidentialitateText;

  @NonNull
  public final ConstraintLayout containerBack;

  @NonNull
  public final TextView despreText;

  /**
   * Nested binding for an included switch row; the subclass forwards the activity and settings
   * interface into it and runs its bindings after its own.
   */
  @NonNull
  public final RowTextSwitchBinding includeAnalytics;

  @NonNull
  public final RowTextSwitchBinding includeCrashlytics;

  @NonNull
  public final RowTextSwitchBinding includeNotificari;

  /**
   * Nested binding for an included redirect row; it receives the fragment rather than the
   * activity.
   */
  @NonNull
  public final RowTextRedirectBinding includePoliticaConfi;

  @NonNull
  public final RowTextRedirectBinding includePoliticaCookies;

  /**
   * Binding of the included loading overlay, whose loading input is fed from the view model's
   * loading LiveData.
   */
  @NonNull
  public final IncludeLoadingBinding mLoading;

  @NonNull
  public final ConstraintLayout notificariContainer;

  @NonNull
  public final TextView notificariText;

  @NonNull
  public final TextView taxtBack;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final ConstraintLayout versiuneContainer;

  @NonNull
  public final TextView versiuneText;

  @NonNull
  public final View whiteLine1;

  @NonNull
  public final View whiteLine2;

  @NonNull
  public final View whiteLine3;

  @NonNull
  public final View whiteLine4;

  /**
   * Bindable variables should be written only through the matching setter, because the setter
   * marks them changed and requests a rebind; assigning the field directly would leave the views
   * showing the old value.
   */
  @Bindable
  protected MainActivity mVMainActivity;

  @Bindable
  protected SettingsFragmentViewModel mViewModel;

  @Bindable
  protected SettingsActions mVSettingsInterface;

  @Bindable
  protected SettingsFragment mVSettingsFragment;

  /**
   * _localFieldCount tells the base class how many observable sources it tracks, and the subclass
   * passes 7. Each view argument must already be the instance found in the inflated tree, since
   * these fields are final and never reassigned.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowBack, ConstraintLayout autoContainer, TextView autoText,
      TextView autoTitleText, ConstraintLayout confidentialitateContainer,
      TextView confidentialitateText, ConstraintLayout containerBack, TextView despreText,
      RowTextSwitchBinding includeAnalytics, RowTextSwitchBinding includeCrashlytics,
      RowTextSwitchBinding includeNotificari, RowTextRedirectBinding includePoliticaConfi,
      RowTextRedirectBinding includePoliticaCookies, IncludeLoadingBinding mLoading,
      ConstraintLayout notificariContainer, TextView notificariText, TextView taxtBack,
      ConstraintLayout topBar, TextView versionName, ConstraintLayout versiuneContainer,
      TextView versiuneText, View whiteLine1, View whiteLine2, View whiteLine3, View whiteLine4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.autoContainer = autoContainer;
    this.autoText = autoText;
    this.autoTitleText = autoTitleText;
    this.confidentialitateContainer = confidentialitateContainer;
    this.confidentialitateText = confidentialitateText;
    this.containerBack = containerBack;
    this.despreText = despreText;
    this.includeAnalytics = includeAnalytics;
    this.includeCrashlytics = includeCrashlytics;
    this.includeNotificari = includeNotificari;
    this.includePoliticaConfi = includePoliticaConfi;
    this.includePoliticaCookies = includePoliticaCookies;
    this.mLoading = mLoading;
    this.notificariContainer = notificariContainer;
    this.notificariText = notificariText;
    this.taxtBack = taxtBack;
    this.topBar = topBar;
    this.versionName = versionName;
    this.versiuneContainer = versiuneContainer;
    this.versiuneText = versiuneText;
    this.whiteLine1 = whiteLine1;
    this.whiteLine2 = whiteLine2;
    this.whiteLine3 = whiteLine3;
    this.whiteLine4 = whiteLine4;
  }

  /**
   * Implemented by the subclass; a null activity is accepted and is passed on as null to the
   * switch rows.
   */
  public abstract void setVMainActivity(@Nullable MainActivity vMainActivity);

  @Nullable
  public MainActivity getVMainActivity() {
    return mVMainActivity;
  }

  public abstract void setViewModel(@Nullable SettingsFragmentViewModel viewModel);

  @Nullable
  public SettingsFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The settings interface goes only to the three switch rows, not to the redirect rows.
   */
  public abstract void setVSettingsInterface(@Nullable SettingsActions vSettingsInterface);

  @Nullable
  public SettingsActions getVSettingsInterface() {
    return mVSettingsInterface;
  }

  public abstract void setVSettingsFragment(@Nullable SettingsFragment vSettingsFragment);

  @Nullable
  public SettingsFragment getVSettingsFragment() {
    return mVSettingsFragment;
  }

  /**
   * Inflates fragment_settings with the default binding component; when attachToRoot is true the
   * layout is added to root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form, but with an explicit component that is passed through to the
   * base class.
   */
  @Deprecated
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is detached and gets no layout parameters from
   * a container.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_settings instead of inflating a new one;
   * the view must come from that layout.
   */
  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
