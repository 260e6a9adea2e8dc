/*
 * Binds a loading layout to two nullable Boolean variables: one shows or hides the whole
 * container, the other the text view. Each setter stores its value, sets a dirty bit and requests
 * a rebind. executeBindings then takes and clears those bits under the instance lock and writes
 * only the visibilities whose bits were set. The constructor's invalidateAll marks everything, so
 * both visibilities are written once even if neither variable was set.
 */
package ro.privavel.generalradio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ro.privavel.generalradio.R;

public class IncludeLoadingBindingImpl extends IncludeLoadingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the indicator's id to slot 2 of the bindings array; slot 0 is the root container
        // and slot 1 the text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mIndicator, 2);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    public IncludeLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots, and the private constructor casts each slot to a fixed
        // view type, so the layout must match this indexing.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2]
            );
        this.mContainer.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The first pass sees bit 0x4 and writes both visibilities, which hides any view whose
        // Boolean is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits are 0x1 showLoading, 0x2 showText and 0x4 rebind all; plain assignment is
                // enough because 0x4 already covers the other two.
                mDirtyFlags = 0x4L;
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
        // Ids 6 and 7 select the variables; any other id returns false and changes nothing, and a
        // non-Boolean value throws ClassCastException at the cast.
        if (6 == variableId) {
            setShowLoading((Boolean) variable);
        }
        else if (7 == variableId) {
            setShowText((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowLoading(@Nullable Boolean mShowLoading) {
        this.mShowLoading = mShowLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setShowText(@Nullable Boolean mShowText) {
        this.mShowText = mShowText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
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
            // Copying and then zeroing under the lock means a setter running during this pass
            // re-marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean mShowLoading = this.mShowLoading;
        int mShowLoadingViewVISIBLEViewGONE = 0;
        java.lang.Boolean mShowText = this.mShowText;
        int mShowTextViewVISIBLEViewGONE = 0;
        boolean mShowLoading1 = false;
        boolean mShowTextJavaLangObjectNull = false;

        // 0x5 matches a showLoading change (0x1) or a full rebind (0x4); dirty 0x2 from
        // setShowText alone gives 0x2 & 0x5 = 0 and skips this block. safeUnbox turns null into
        // false, so an unset showLoading means GONE.
        if ((dirtyFlags & 0x5L) != 0) {



                    // read mShowLoading
                    mShowLoading1 = androidx.databinding.ViewDataBinding.safeUnbox(mShowLoading);
                if((dirtyFlags & 0x5L) != 0) {
                    if(mShowLoading1) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read mShowLoading ? View.VISIBLE : View.GONE
                    mShowLoadingViewVISIBLEViewGONE = ((mShowLoading1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 matches a showText change or a full rebind; by the same null-to-false rule, the text
        // stays GONE until showText is true.
        if ((dirtyFlags & 0x6L) != 0) {



                    // read mShowText
                    mShowTextJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(mShowText);
                if((dirtyFlags & 0x6L) != 0) {
                    if(mShowTextJavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read mShowText ? View.VISIBLE : View.GONE
                    mShowTextViewVISIBLEViewGONE = ((mShowTextJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The container is the root view, so hiding it also hides the indicator and the text,
            // whatever showText says.
            this.mContainer.setVisibility(mShowLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setVisibility(mShowTextViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
