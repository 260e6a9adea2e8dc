/*
 * Keeps mLabel in step with a TracksData and sends a click on the label to a PlayerInterface.
 * Setters store the variable, set a bit in mDirtyFlags while holding the object lock, and request
 * a rebind; executeBindings later swaps the flags for zero and applies only what the set bits
 * cover. One OnClickListener, created with source id 1, is attached once on the first bind.
 * Because each click reads the current variables, later setter calls take effect without attaching
 * the listener again.
 */
package com.privavel.exoplayerv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privavel.exoplayerv2.BR;

public class PlayerIncludeTrackBindingImpl extends PlayerIncludeTrackBinding implements com.privavel.exoplayerv2.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no id map, mapBindings finds the two views by their binding
     * tags alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    // dirty flag bits: 0x1 mInterface, 0x2 mData, 0x4 initial bind
    private long mDirtyFlags = -1L;

    public PlayerIncludeTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the root ConstraintLayout and slot 1 is
        // the label TextView. The private constructor reads them from those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PlayerIncludeTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers that were used to find these views.
        this.mLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.privavel.exoplayerv2.generated.callback.OnClickListener(this, 1);
        // Sets the initial-bind bit so the first executeBindings writes the label and attaches the
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 rather than OR-ing it in is enough, because 0x4 alone passes both
                // the 0x6 label mask and the 0x4 listener mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts. For example, after only setMInterface the flags are 0x1, so this
            // returns true although executeBindings will change no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variableId leaves both fields untouched and returns false.
        boolean variableSet = true;
        if (BR.mInterface == variableId) {
            // The cast throws ClassCastException if the value has another type.
            setMInterface((com.privavel.exoplayerv2.engine.player.interf.PlayerInterface) variable);
        }
        else if (BR.mData == variableId) {
            setMData((com.privavel.exoplayerv2.engine.model.TracksData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMInterface(@Nullable com.privavel.exoplayerv2.engine.player.interf.PlayerInterface MInterface) {
        this.mMInterface = MInterface;
        synchronized(this) {
            // The field is written before the bit is set, so the pass triggered by requestRebind
            // sees the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mInterface);
        super.requestRebind();
    }
    @Override
    public void setMData(@Nullable com.privavel.exoplayerv2.engine.model.TracksData MData) {
        this.mMData = MData;
        synchronized(this) {
            // Example: setMData on flags 0 gives 0x2, which passes the 0x6 mask in the next pass
            // and rewrites the label.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so a label change inside the
        // same TracksData appears only after setMData is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a setter that runs during the pass
        // sets a fresh bit for the next pass, and that bit is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.privavel.exoplayerv2.engine.player.interf.PlayerInterface mMInterface = this.mMInterface;
        java.lang.String mDataLabel = null;
        com.privavel.exoplayerv2.engine.model.TracksData mMData = this.mMData;

        // 0x6 means mData changed or this is the initial bind. A 0x1 change to the interface alone
        // skips the label, because the label depends only on mData.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null mMData, mDataLabel stays null and setText clears the label.
                if (mMData != null) {
                    // read mData.label
                    mDataLabel = mMData.getLabel();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mLabel, mDataLabel);
        }
        // The listener goes on only during the initial bind; it reads the fields at click time, so
        // it never needs to be attached again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mLabel.setOnClickListener(mCallback8);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mMInterface != null
        boolean mMInterfaceJavaLangObjectNull = false;
        // mData != null
        boolean mDataJavaLangObjectNull = false;
        // mMInterface
        com.privavel.exoplayerv2.engine.player.interf.PlayerInterface mMInterface = this.mMInterface;
        // mData
        com.privavel.exoplayerv2.engine.model.TracksData mMData = this.mMData;



        // Both variables are checked, so a click before either is set does nothing.
        mMInterfaceJavaLangObjectNull = (mMInterface) != (null);
        mDataJavaLangObjectNull = (mMData) != (null);
        if (mMInterfaceJavaLangObjectNull) {
            if (mDataJavaLangObjectNull) {


                int typeAndroidMediaCommonTrackGroup = mMData.getType();
                java.lang.String labelAndroidMediaCommonTrackGroup = mMData.getLabel();
                java.lang.Integer idAndroidMediaCommonTrackGroup = mMData.getId();
                androidx.media3.common.TrackGroup groupAndroidMediaCommonTrackGroup = mMData.getGroup();

                // Sends the current item's type, label, id and TrackGroup together, all read from
                // the same mMData snapshot.
                mMInterface.onChangeTrack(typeAndroidMediaCommonTrackGroup, labelAndroidMediaCommonTrackGroup, idAndroidMediaCommonTrackGroup, groupAndroidMediaCommonTrackGroup);
            }
        }
    }
}
