/*
 * Implements the switch row: the label follows its text string, while a binding adapter sets up
 * the switch from the switch type, the activity and the settings handler together. Each setter
 * stores its value, sets a dirty bit and requests a rebind. executeBindings takes and clears the
 * bits under the instance lock and reruns only the adapters whose inputs changed. The
 * constructor's invalidateAll makes the first pass run both adapters, even while every variable is
 * still null.
 */
package ro.privavel.generalradio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ro.privavel.generalradio.ui.mainActivity.MainActivity;
import ro.privavel.generalradio.ui.settingsFragment.SettingsActions;

public class RowTextSwitchBindingImpl extends RowTextSwitchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RowTextSwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root layout, slot 1 the label and slot 2 the switch, matching the casts in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowTextSwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.crashlyticsSwitch.setTag(null);
        this.crashlyticsSwitchText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits are 0x1 handler, 0x2 activity, 0x4 text, 0x8 switch type and 0x10 full
                // rebind.
                mDirtyFlags = 0x10L;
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
        // Ids 11, 9, 13 and 12 pick the variable; an unknown id returns false, and a value of the
        // wrong type throws ClassCastException at the cast.
        if (11 == variableId) {
            setVSettingsInterface((SettingsActions) variable);
        }
        else if (9 == variableId) {
            setVMainActivity((MainActivity) variable);
        }
        else if (13 == variableId) {
            setVTextString((String) variable);
        }
        else if (12 == variableId) {
            setVSwitchType((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVSettingsInterface(@Nullable SettingsActions vSettingsInterface) {
        this.mVSettingsInterface = vSettingsInterface;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setVMainActivity(@Nullable MainActivity vMainActivity) {
        this.mVMainActivity = vMainActivity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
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
    public void setVSwitchType(@Nullable String vSwitchType) {
        this.mVSwitchType = vSwitchType;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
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
            dirtyFlags = mDirtyFlags;
            // Copying and then clearing under the lock keeps the bit of a setter that runs during
            // this pass for the next pass.
            mDirtyFlags = 0;
        }
        ro.privavel.generalradio.ui.settingsFragment.SettingsActions vSettingsInterface = mVSettingsInterface;
        ro.privavel.generalradio.ui.mainActivity.MainActivity vMainActivity = mVMainActivity;
        java.lang.String vTextString = mVTextString;
        java.lang.String vSwitchType = mVSwitchType;

        // 0x1b is 0x10|0x8|0x2|0x1, so setSwitch reruns for any switch input or a full rebind but
        // not for a label change; dirty 0x4 gives 0x4 & 0x1b = 0 and skips it.
        if ((dirtyFlags & 0x1bL) != 0) {
            // setSwitch always receives all three current inputs together, so it can be called
            // while some of them are still null.
            ro.privavel.generalradio.tools.binding.BindingSwitchKt.setSwitch(this.crashlyticsSwitch, vMainActivity, vSwitchType, vSettingsInterface);
        }
        // 0x14 is text or full rebind; dirty 0x8 from setVSwitchType alone gives 0x8 & 0x14 = 0
        // and leaves the label as it is.
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.crashlyticsSwitchText, vTextString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
