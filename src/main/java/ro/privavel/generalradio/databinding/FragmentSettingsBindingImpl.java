/*
 * Wires the settings screen's layout to its data. It resolves the 27 tagged, included and
 * id-bearing views of fragment_settings into the base fields, forwards four variables to the
 * included rows and the loading overlay, and routes a tap on the back container to the fragment.
 * Setters and change callbacks set bits in mDirtyFlags and request a rebind; executeBindings later
 * takes and clears those bits under the object lock and reapplies only the groups whose bits are
 * set, then runs the included bindings. The constructor ends with invalidateAll, so the first pass
 * applies the fixed labels, switch types and click listener.
 */
package ro.privavel.generalradio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ro.privavel.generalradio.R;

/**
 * Implements the callback listener so that the single click listener built in the constructor can
 * call back into _internalCallbackOnClick.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding implements ro.privavel.generalradio.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The 27 slots cover every view this binding reads: 0 to 4 are tagged layout views, 5 to 10
    // are include roots, and 11 to 26 are views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(27);
    // The view at slot 1 (mboundView1) hosts the loading include, stored at slot 10.
    sIncludes.setIncludes(1, 
            new String[] {"include_loading"},
            new int[] {10},
            new int[] {R.layout.include_loading});
    // The container at slot 3 holds four rows in order: switch rows at slots 5 and 6, then
    // redirect rows at 7 and 8. The constructor maps slot 5 to includeCrashlytics and slot 6 to
    // includeAnalytics, so reordering these arrays changes which field gets which row.
    sIncludes.setIncludes(3, 
            new String[] {"row_text_switch", "row_text_switch", "row_text_redirect", "row_text_redirect"},
            new int[] {5, 6, 7, 8},
            new int[] {R.layout.row_text_switch,
                R.layout.row_text_switch,
                R.layout.row_text_redirect,
                R.layout.row_text_redirect});
    // The container at slot 4 holds the notifications switch row at slot 9.
    sIncludes.setIncludes(4, 
            new String[] {"row_text_switch"},
            new int[] {9},
            new int[] {R.layout.row_text_switch});
    // Views that carry only an id are looked up by id and placed in slots 11 to 26; for example
    // R.id.auto_text lands in slot 26 and becomes autoText.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.top_bar, 11);
    sViewsWithIds.put(R.id.arrow_back, 12);
    sViewsWithIds.put(R.id.taxt_back, 13);
    sViewsWithIds.put(R.id.confidentialitate_text, 14);
    sViewsWithIds.put(R.id.white_line1, 15);
    sViewsWithIds.put(R.id.notificari_text, 16);
    sViewsWithIds.put(R.id.white_line2, 17);
    sViewsWithIds.put(R.id.versiune_container, 18);
    sViewsWithIds.put(R.id.despre_text, 19);
    sViewsWithIds.put(R.id.white_line3, 20);
    sViewsWithIds.put(R.id.versiune_text, 21);
    sViewsWithIds.put(R.id.version_name, 22);
    sViewsWithIds.put(R.id.auto_container, 23);
    sViewsWithIds.put(R.id.auto_title_text, 24);
    sViewsWithIds.put(R.id.white_line4, 25);
    sViewsWithIds.put(R.id.auto_text, 26);
  }
  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  /**
   * The root scroll view at slot 0 and the inner layout at slot 1 are kept here because no base
   * field exposes them.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
  // listeners
  private final android.view.View.OnClickListener mCallback3;

  /**
   * mapBindings walks root once and fills a 27-entry array using sIncludes and sViewsWithIds; the
   * private constructor then casts that array into fields.
   */
  public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }
  private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 7 is the number of local observable slots, matching cases 0 to 6 in onFieldChange. The
    // casts pick each slot by index; for example bindings[12] is the back arrow registered under
    // R.id.arrow_back.
    super(bindingComponent, root, 7
      , (android.widget.ImageView) bindings[12]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
      , (android.widget.TextView) bindings[26]
      , (android.widget.TextView) bindings[24]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
      , (android.widget.TextView) bindings[14]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
      , (android.widget.TextView) bindings[19]
      , (ro.privavel.generalradio.databinding.RowTextSwitchBinding) bindings[6]
      , (ro.privavel.generalradio.databinding.RowTextSwitchBinding) bindings[5]
      , (ro.privavel.generalradio.databinding.RowTextSwitchBinding) bindings[9]
      , (ro.privavel.generalradio.databinding.RowTextRedirectBinding) bindings[7]
      , (ro.privavel.generalradio.databinding.RowTextRedirectBinding) bindings[8]
      , (ro.privavel.generalradio.databinding.IncludeLoadingBinding) bindings[10]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
      , (android.widget.TextView) bindings[16]
      , (android.widget.TextView) bindings[13]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
      , (android.widget.TextView) bindings[22]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
      , (android.widget.TextView) bindings[21]
      , (android.view.View) bindings[15]
      , (android.view.View) bindings[17]
      , (android.view.View) bindings[20]
      , (android.view.View) bindings[25]
      );
    // The layout tags used to locate these views are cleared once the views are resolved.
    this.confidentialitateContainer.setTag(null);
    this.containerBack.setTag(null);
    // Each included binding is registered as contained by this one before any rebind is requested.
    setContainedBinding(this.includeAnalytics);
    setContainedBinding(this.includeCrashlytics);
    setContainedBinding(this.includeNotificari);
    setContainedBinding(this.includePoliticaConfi);
    setContainedBinding(this.includePoliticaCookies);
    setContainedBinding(this.mLoading);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.notificariContainer.setTag(null);
    // Storing this binding on the root lets a later lookup on the same view find it.
    setRootTag(root);
    // listeners
    mCallback3 = new ro.privavel.generalradio.generated.callback.OnClickListener(this, 1);
    // The first invalidateAll sets only the invalidate-all bit, replacing the all-ones value the
    // field starts with, and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigning rather than OR-ing drops any pending specific bits. No work is lost,
            // because every mask tested in executeBindings (0x910, 0x800, 0x880, 0xa00, 0xc00)
            // includes 0x800.
            mDirtyFlags = 0x800L;
    }
    // The included bindings are invalidated as well, so their own views are fully rebound.
    includeCrashlytics.invalidateAll();
    includeAnalytics.invalidateAll();
    includePoliticaConfi.invalidateAll();
    includePoliticaCookies.invalidateAll();
    includeNotificari.invalidateAll();
    mLoading.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Pending work exists if this binding has any dirty bit or any included binding still has
      // pending bindings; the included bindings are checked outside the lock.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (includeCrashlytics.hasPendingBindings()) {
      return true;
    }
    if (includeAnalytics.hasPendingBindings()) {
      return true;
    }
    if (includePoliticaConfi.hasPendingBindings()) {
      return true;
    }
    if (includePoliticaCookies.hasPendingBindings()) {
      return true;
    }
    if (includeNotificari.hasPendingBindings()) {
      return true;
    }
    if (mLoading.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // The numeric ids match the ones each setter passes to notifyPropertyChanged; for example 15
      // reaches setViewModel, which notifies 15. An unknown id returns false and changes nothing,
      // and an object of the wrong type for a known id throws ClassCastException.
      if (9 == variableId) {
        setVMainActivity((ro.privavel.generalradio.ui.mainActivity.MainActivity) variable);
      }
      else if (15 == variableId) {
        setViewModel((ro.privavel.generalradio.ui.settingsFragment.SettingsFragmentViewModel) variable);
      }
      else if (11 == variableId) {
        setVSettingsInterface((ro.privavel.generalradio.ui.settingsFragment.SettingsActions) variable);
      }
      else if (10 == variableId) {
        setVSettingsFragment((ro.privavel.generalradio.ui.settingsFragment.SettingsFragment) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Each setter stores the value, raises its own dirty bit (here 0x80 for vMainActivity), notifies
   * observers of the property and schedules a rebind. The new value reaches the rows only when
   * executeBindings runs.
   */
  public void setVMainActivity(@Nullable ro.privavel.generalradio.ui.mainActivity.MainActivity VMainActivity) {
    this.mVMainActivity = VMainActivity;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  /**
   * Setting the view model raises 0x100, which lies inside the 0x910 mask, so the next pass
   * rereads getMShowLoading from the new view model and registers that LiveData under slot 4.
   */
  public void setViewModel(@Nullable ro.privavel.generalradio.ui.settingsFragment.SettingsFragmentViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  public void setVSettingsInterface(@Nullable ro.privavel.generalradio.ui.settingsFragment.SettingsActions VSettingsInterface) {
    this.mVSettingsInterface = VSettingsInterface;
    synchronized(this) {
      mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  /**
   * Raises 0x400, which lies inside the 0xc00 mask; the same stored value is also read by the
   * back-click callback.
   */
  public void setVSettingsFragment(@Nullable ro.privavel.generalradio.ui.settingsFragment.SettingsFragment VSettingsFragment) {
    this.mVSettingsFragment = VSettingsFragment;
    synchronized(this) {
      mDirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The owner is also handed to every included binding, so their LiveData observers follow the
    // same lifecycle as this one.
    super.setLifecycleOwner(lifecycleOwner);
    includeCrashlytics.setLifecycleOwner(lifecycleOwner);
    includeAnalytics.setLifecycleOwner(lifecycleOwner);
    includePoliticaConfi.setLifecycleOwner(lifecycleOwner);
    includePoliticaCookies.setLifecycleOwner(lifecycleOwner);
    includeNotificari.setLifecycleOwner(lifecycleOwner);
    mLoading.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // localFieldId is the slot an observable was registered under: slots 0 to 3, 5 and 6 hold
    // included bindings, and slot 4 holds the view model's loading LiveData. Returning true tells
    // the base class that a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeIncludePoliticaCookies((ro.privavel.generalradio.databinding.RowTextRedirectBinding) object, fieldId);
      case 1 :
        return onChangeIncludePoliticaConfi((ro.privavel.generalradio.databinding.RowTextRedirectBinding) object, fieldId);
      case 2 :
        return onChangeMLoading((ro.privavel.generalradio.databinding.IncludeLoadingBinding) object, fieldId);
      case 3 :
        return onChangeIncludeCrashlytics((ro.privavel.generalradio.databinding.RowTextSwitchBinding) object, fieldId);
      case 4 :
        return onChangeViewModelMShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 5 :
        return onChangeIncludeAnalytics((ro.privavel.generalradio.databinding.RowTextSwitchBinding) object, fieldId);
      case 6 :
        return onChangeIncludeNotificari((ro.privavel.generalradio.databinding.RowTextSwitchBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludePoliticaCookies(ro.privavel.generalradio.databinding.RowTextRedirectBinding IncludePoliticaCookies, int fieldId) {
    // Only fieldId 0 counts as a change here; any other property id from the row returns false, so
    // no rebind is requested for it.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIncludePoliticaConfi(ro.privavel.generalradio.databinding.RowTextRedirectBinding IncludePoliticaConfi, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMLoading(ro.privavel.generalradio.databinding.IncludeLoadingBinding MLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIncludeCrashlytics(ro.privavel.generalradio.databinding.RowTextSwitchBinding IncludeCrashlytics, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMShowLoading, int fieldId) {
    // Runs when the observed LiveData changes. Bit 0x10 lies inside the 0x910 mask, so the next
    // pass reads the new value and passes it to mLoading.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIncludeAnalytics(ro.privavel.generalradio.databinding.RowTextSwitchBinding IncludeAnalytics, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIncludeNotificari(ro.privavel.generalradio.databinding.RowTextSwitchBinding IncludeNotificari, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so a setter running during this pass sets
    // bits for a later pass instead of having them lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each variable is read into a local once, so all the checks below see the same values even if
    // a setter runs meanwhile.
    ro.privavel.generalradio.ui.mainActivity.MainActivity vMainActivity = mVMainActivity;
    ro.privavel.generalradio.ui.settingsFragment.SettingsFragmentViewModel viewModel = mViewModel;
    java.lang.Boolean viewModelMShowLoading = null;
    ro.privavel.generalradio.ui.settingsFragment.SettingsActions vSettingsInterface = mVSettingsInterface;
    ro.privavel.generalradio.ui.settingsFragment.SettingsFragment vSettingsFragment = mVSettingsFragment;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMShowLoading1 = null;

    // 0x910 is the invalidate-all bit plus the viewModel bit (0x100) and the
    // viewModel.mShowLoading bit (0x10). With a null view model, no LiveData is read and mLoading
    // later receives null.
    if ((dirtyFlags & 0x910L) != 0) {
        if (viewModel != null) {
            // read viewModel.mShowLoading
            viewModelMShowLoading1 = viewModel.getMShowLoading();
        }
        updateLiveDataRegistration(4, viewModelMShowLoading1);


        if (viewModelMShowLoading1 != null) {
            // read viewModel.mShowLoading.getValue()
            viewModelMShowLoading = viewModelMShowLoading1.getValue();
        }
    }
    // These values never change, so they are applied only on the invalidate-all pass: the back
    // click listener and, for each row, a type string and a label taken from resources.
    if ((dirtyFlags & 0x800L) != 0) {

        this.containerBack.setOnClickListener(mCallback3);
        this.includeAnalytics.setVSwitchType("analytics");
        this.includeAnalytics.setVTextString(getRoot().getResources().getString(R.string.analytics));
        this.includeCrashlytics.setVSwitchType("crashlytics");
        this.includeCrashlytics.setVTextString(getRoot().getResources().getString(R.string.crashlytics));
        this.includeNotificari.setVSwitchType("notificari");
        this.includeNotificari.setVTextString(getRoot().getResources().getString(R.string.notificari));
        this.includePoliticaConfi.setVConfiType("confi_politica");
        this.includePoliticaConfi.setVTextString(getRoot().getResources().getString(R.string.politica_de_confidentialitate));
        this.includePoliticaCookies.setVConfiType("terms_and_cond");
        this.includePoliticaCookies.setVTextString(getRoot().getResources().getString(R.string.terms_dialog_title));
    }
    // 0x880 selects either the invalidate-all pass or a new vMainActivity; only the three switch
    // rows receive the activity.
    if ((dirtyFlags & 0x880L) != 0) {

        this.includeAnalytics.setVMainActivity(vMainActivity);
        this.includeCrashlytics.setVMainActivity(vMainActivity);
        this.includeNotificari.setVMainActivity(vMainActivity);
    }
    // 0xa00 selects either the invalidate-all pass or a new settings interface, which again goes
    // only to the switch rows.
    if ((dirtyFlags & 0xa00L) != 0) {

        this.includeAnalytics.setVSettingsInterface(vSettingsInterface);
        this.includeCrashlytics.setVSettingsInterface(vSettingsInterface);
        this.includeNotificari.setVSettingsInterface(vSettingsInterface);
    }
    // 0xc00 selects either the invalidate-all pass or a new fragment, which goes to the two
    // redirect rows.
    if ((dirtyFlags & 0xc00L) != 0) {

        this.includePoliticaConfi.setVSettingsFragment(vSettingsFragment);
        this.includePoliticaCookies.setVSettingsFragment(vSettingsFragment);
    }
    if ((dirtyFlags & 0x910L) != 0) {

        this.mLoading.setShowLoading(viewModelMShowLoading);
    }
    // The included bindings run after the parent has pushed its values into them, so each row
    // binds with the current inputs in the same pass.
    executeBindingsOn(includeCrashlytics);
    executeBindingsOn(includeAnalytics);
    executeBindingsOn(includePoliticaConfi);
    executeBindingsOn(includePoliticaCookies);
    executeBindingsOn(includeNotificari);
    executeBindingsOn(mLoading);
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // vSettingsFragment
    ro.privavel.generalradio.ui.settingsFragment.SettingsFragment vSettingsFragment = mVSettingsFragment;
    // vSettingsFragment != null
    boolean vSettingsFragmentJavaLangObjectNull = false;



    // Reached through mCallback3 when containerBack is tapped. sourceId is not checked because
    // only one callback (id 1) exists, and with no fragment set the tap does nothing.
    vSettingsFragmentJavaLangObjectNull = (vSettingsFragment) != (null);
    if (vSettingsFragmentJavaLangObjectNull) {





        vSettingsFragment.onBackPressed();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includePoliticaCookies
      flag 1 (0x2L): includePoliticaConfi
      flag 2 (0x4L): mLoading
      flag 3 (0x8L): includeCrashlytics
      flag 4 (0x10L): viewModel.mShowLoading
      flag 5 (0x20L): includeAnalytics
      flag 6 (0x40L): includeNotificari
      flag 7 (0x80L): vMainActivity
      flag 8 (0x100L): viewModel
      flag 9 (0x200L): vSettingsInterface
      flag 10 (0x400L): vSettingsFragment
      flag 11 (0x800L): invalidate all
    flag mapping end*/
}
