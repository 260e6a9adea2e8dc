/*
 * Implements the redirect row: the label text follows its bindable string, and a click on the
 * image button asks the settings fragment to open an external link for the type string. Each
 * setter stores its value, sets a dirty bit and requests a rebind, and executeBindings consumes
 * the bits under the instance lock. The type string and the fragment are never written to a view.
 * They are read only when the click callback runs, so a change to either takes effect on the next
 * click without any view update.
 */
package ro.privavel.generalradio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ro.privavel.generalradio.ui.settingsFragment.SettingsFragment;

public class RowTextRedirectBindingImpl extends RowTextRedirectBinding implements ro.privavel.generalradio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null, so mapBindings uses no includes and no extra id-to-slot mapping for this
        // layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback2;

    public RowTextRedirectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root ConstraintLayout, slot 1 the text and slot 2 the button, matching the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowTextRedirectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.polititcaConfidentialitateButton.setTag(null);
        this.polititcaConfidentialitateText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ro.privavel.generalradio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits are 0x1 type, 0x2 fragment, 0x4 text and 0x8 full rebind; the click
                // listener is attached only on a pass that carries 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 8, 10 and 13 choose the variable; an unknown id returns false and changes nothing.
        if (8 == variableId) {
            setVConfiType((String) variable);
        }
        else if (10 == variableId) {
            setVSettingsFragment((SettingsFragment) variable);
        }
        else if (13 == variableId) {
            setVTextString((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVConfiType(@Nullable String vConfiType) {
        this.mVConfiType = vConfiType;
        synchronized(this) {
            // executeBindings checks only 0x8 and 0xc, so this bit leaves the views untouched; the
            // new type is picked up on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setVTextString(@Nullable String vTextString) {
        this.mVTextString = vTextString;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setVSettingsFragment(@Nullable SettingsFragment vSettingsFragment) {
        this.mVSettingsFragment = vSettingsFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a setter running at the same time
            // re-mark its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vConfiType = mVConfiType;
        ro.privavel.generalradio.ui.settingsFragment.SettingsFragment vSettingsFragment = mVSettingsFragment;
        java.lang.String vTextString = mVTextString;

        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            this.polititcaConfidentialitateButton.setOnClickListener(mCallback2);
        }
        // 0xc is text (0x4) or full rebind (0x8); a pass after only setVSettingsFragment has dirty
        // 0x2, so neither block runs.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.polititcaConfidentialitateText, vTextString);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vConfiType
        java.lang.String vConfiType = mVConfiType;
        // vSettingsFragment != null
        boolean vSettingsFragmentJavaLangObjectNull = false;
        // vSettingsFragment
        ro.privavel.generalradio.ui.settingsFragment.SettingsFragment vSettingsFragment = mVSettingsFragment;



        vSettingsFragmentJavaLangObjectNull = (vSettingsFragment) != (null);
        if (vSettingsFragmentJavaLangObjectNull) {




            vSettingsFragment.goToExternLink(vConfiType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
