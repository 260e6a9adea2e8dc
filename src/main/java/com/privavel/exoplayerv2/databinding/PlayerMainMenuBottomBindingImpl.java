/*
 * Binds player_main_menu_bottom to a PlayerInput and a CustomPlayerView. Each setter stores its
 * variable, sets a dirty bit and asks for a rebind. executeBindings then takes and clears the bits
 * under the lock, reads the two bottom-menu flags of mData.mPlayerData and sets the root bar's
 * visibility. The constructor's invalidateAll sets the initial-bind bit, so the first pass
 * attaches both click listeners. Clicks come back through the shared callback class to
 * _internalCallbackOnClick by source id, which reads mView only then, so mView may be set before
 * or after mData.
 */
package com.privavel.exoplayerv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privavel.exoplayerv2.BR;

/**
 * Concrete binding for player_main_menu_bottom. The bar shows while the main bottom menu is both
 * activated and asked for, and its two buttons call mView's play and pause.
 */
public class PlayerMainMenuBottomBindingImpl extends PlayerMainMenuBottomBinding implements com.privavel.exoplayerv2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every bound view carries a layout tag, so none has to be looked up by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    // dirty flag bits: 0x1 mView, 0x2 mData, 0x4 initial bind
    private long mDirtyFlags = -1L;

    public PlayerMainMenuBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 bound views, all found by their layout tags: root (0), play (1), pause (2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PlayerMainMenuBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Once each view is cast, the layout tag that located it is cleared, leaving the view's
        // tag free for other uses.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        // Ties the root view to this binding, so DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // listeners
        mCallback10 = new com.privavel.exoplayerv2.generated.callback.OnClickListener(this, 1);
        // The ids 1 and 2 passed here are the sourceId values that the switch in
        // _internalCallbackOnClick matches, so changing one needs the matching case changed too.
        mCallback11 = new com.privavel.exoplayerv2.generated.callback.OnClickListener(this, 2);
        // Replaces the field's starting value of -1 with the initial-bind bit and schedules the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits, which is harmless: 0x4 lies
                // inside both the 0x6 and the 0x4 masks, so the next pass takes every branch
                // anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the -1 the field holds before the
            // constructor's invalidateAll; executeBindings sets the field back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than mView and mData return false; for example BR.data is 2 while BR.mData is
        // 3, so setVariable(BR.data, x) binds nothing.
        boolean variableSet = true;
        if (BR.mView == variableId) {
            // A variable of another type throws ClassCastException here, while null passes the
            // cast and clears the variable.
            setMView((com.privavel.exoplayerv2.customView.CustomPlayerView) variable);
        }
        else if (BR.mData == variableId) {
            setMData((com.privavel.exoplayerv2.engine.model.PlayerInput) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMView(@Nullable com.privavel.exoplayerv2.customView.CustomPlayerView MView) {
        // No view reads mView. The click handlers read this field when the click happens.
        this.mMView = MView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mView);
        super.requestRebind();
    }
    @Override
    public void setMData(@Nullable com.privavel.exoplayerv2.engine.model.PlayerInput MData) {
        // The bar's visibility is recomputed only when this setter runs, because onFieldChange
        // returns false and no field of PlayerInput is observed.
        this.mMData = MData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 local fields, so no observable change can reach this
        // method.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the bits inside the lock means a setter that runs during this pass sets a
            // fresh bit and schedules its own rebind, so its change is not lost.
            mDirtyFlags = 0;
        }
        com.privavel.exoplayerv2.engine.model.PlayerInput mMData = this.mMData;
        com.privavel.exoplayerv2.engine.model.PlayerData mDataMPlayerData = null;
        boolean mDataMPlayerDataMActivateMainMenuBottom = false;
        boolean mDataMPlayerDataMShowMainMenuBottom = false;
        boolean mDataMPlayerDataMActivateMainMenuBottomMDataMPlayerDataMShowMainMenuBottomBooleanFalse = false;
        int mDataMPlayerDataMActivateMainMenuBottomMDataMPlayerDataMShowMainMenuBottomViewVISIBLEViewGONE = 0;

        // 0x6 is mData (0x2) plus initial bind (0x4). A null mData hides the bar.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null mData or mPlayerData, both flags keep their default false and the
                // bar is hidden.
                if (mMData != null) {
                    // read mData.mPlayerData
                    mDataMPlayerData = mMData.getMPlayerData();
                }


                if (mDataMPlayerData != null) {
                    // read mData.mPlayerData.mActivateMainMenuBottom
                    mDataMPlayerDataMActivateMainMenuBottom = mDataMPlayerData.getMActivateMainMenuBottom();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(mDataMPlayerDataMActivateMainMenuBottom) {
                        // Bit 0x10 means the ternary's true branch is taken, so
                        // mShowMainMenuBottom must be read; bit 0x8 marks the false branch.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // batch finished

        // The right side of && is read only when mActivateMainMenuBottom is true (bit 0x10).
        if ((dirtyFlags & 0x10L) != 0) {

                if (mDataMPlayerData != null) {
                    // read mData.mPlayerData.mShowMainMenuBottom
                    mDataMPlayerDataMShowMainMenuBottom = mDataMPlayerData.getMShowMainMenuBottom();
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // read mData.mPlayerData.mActivateMainMenuBottom ? mData.mPlayerData.mShowMainMenuBottom : false
                mDataMPlayerDataMActivateMainMenuBottomMDataMPlayerDataMShowMainMenuBottomBooleanFalse = ((mDataMPlayerDataMActivateMainMenuBottom) ? (mDataMPlayerDataMShowMainMenuBottom) : (false));
            if((dirtyFlags & 0x6L) != 0) {
                if(mDataMPlayerDataMActivateMainMenuBottomMDataMPlayerDataMShowMainMenuBottomBooleanFalse) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read mData.mPlayerData.mActivateMainMenuBottom && mData.mPlayerData.mShowMainMenuBottom ? View.VISIBLE : View.GONE
                mDataMPlayerDataMActivateMainMenuBottomMDataMPlayerDataMShowMainMenuBottomViewVISIBLEViewGONE = ((mDataMPlayerDataMActivateMainMenuBottomMDataMPlayerDataMShowMainMenuBottomBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // GONE rather than INVISIBLE, so the hidden bar takes no space in its parent layout.
            this.mboundView0.setVisibility(mDataMPlayerDataMActivateMainMenuBottomMDataMPlayerDataMShowMainMenuBottomViewVISIBLEViewGONE);
        }
        // The listeners are attached only on the initial bind.
        if ((dirtyFlags & 0x4L) != 0) {

            // Both callbacks are built once in the constructor and reused, and later passes never
            // detach or replace them.
            this.mboundView1.setOnClickListener(mCallback10);
            this.mboundView2.setOnClickListener(mCallback11);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1 is the play button, source 2 the pause button. Without mView a click does
        // nothing.
        switch(sourceId) {
            // A sourceId other than 1 or 2 matches no case and does nothing; the clicked view
            // argument is not used by either case.
            case 1: {
                // localize variables for thread safety
                // mView != null
                boolean mViewJavaLangObjectNull = false;
                // mView
                com.privavel.exoplayerv2.customView.CustomPlayerView mMView = this.mMView;



                mViewJavaLangObjectNull = (mMView) != (null);
                if (mViewJavaLangObjectNull) {


                    mMView.onPlayerButtonPlay();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // mView != null
                boolean mViewJavaLangObjectNull = false;
                // mView
                com.privavel.exoplayerv2.customView.CustomPlayerView mMView = this.mMView;



                mViewJavaLangObjectNull = (mMView) != (null);
                if (mViewJavaLangObjectNull) {


                    mMView.onPlayerButtonPause();
                }
                break;
            }
        }
    }
}
