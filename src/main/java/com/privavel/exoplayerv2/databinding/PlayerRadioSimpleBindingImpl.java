package com.privavel.exoplayerv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privavel.exoplayerv2.BR;
import com.privavel.exoplayerv2.R;

/**
 * Concrete binding for player_radio_simple. The loading indicator follows mData's loading
 * flags, the two error views follow mShowError, and a tap on the root reaches
 * mView.onPlayerClicked().
 */
public class PlayerRadioSimpleBindingImpl extends PlayerRadioSimpleBinding implements com.privavel.exoplayerv2.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0-3 are found by their layout tags. The views below have no expression and are
        // found by id; each index must match its cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mPlayerView, 4);
        sViewsWithIds.put(R.id.mPlayerAdUiContainer, 5);
        sViewsWithIds.put(R.id.mMessageOutput, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // dirty flag bits: 0x1 mView, 0x2 mData, 0x4 initial bind
    private long mDirtyFlags = -1L;

    public PlayerRadioSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlayerRadioSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.media3.ui.PlayerView) bindings[4]
            );
        // Clears the tags the layout put on these views once they have been mapped.
        this.mErrorCode.setTag(null);
        this.mErrorRetry.setTag(null);
        this.mPlayerProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.privavel.exoplayerv2.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.mView == variableId) {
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
        // No view reads mView. The click handler reads this field when the click happens.
        this.mMView = MView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mView);
        super.requestRebind();
    }
    @Override
    public void setMData(@Nullable com.privavel.exoplayerv2.engine.model.PlayerInput MData) {
        // PlayerInput is not observable, so the views follow its flags only when it is set again
        // (sendToXml does this after every change).
        this.mMData = MData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mData);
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
            mDirtyFlags = 0;
        }
        com.privavel.exoplayerv2.engine.model.PlayerInput mMData = this.mMData;
        com.privavel.exoplayerv2.engine.model.PlayerData mDataMPlayerData = null;
        boolean mDataMPlayerDataMActivateLoading = false;
        boolean mDataMPlayerDataMShowLoading = false;
        boolean mDataMPlayerDataMActivateLoadingMDataMPlayerDataMShowLoadingBooleanFalse = false;
        int mDataMPlayerDataMActivateLoadingMDataMPlayerDataMShowLoadingViewVISIBLEViewGONE = 0;
        boolean mDataMPlayerDataMShowError = false;
        int mDataMPlayerDataMShowErrorViewVISIBLEViewGONE = 0;

        // 0x6 is mData (0x2) plus initial bind (0x4). A null mData reads every flag as false, so
        // the indicator and the error views are hidden.
        if ((dirtyFlags & 0x6L) != 0) {



                if (mMData != null) {
                    // read mData.mPlayerData
                    mDataMPlayerData = mMData.getMPlayerData();
                }


                if (mDataMPlayerData != null) {
                    // read mData.mPlayerData.mActivateLoading
                    mDataMPlayerDataMActivateLoading = mDataMPlayerData.getMActivateLoading();
                    // read mData.mPlayerData.mShowError
                    mDataMPlayerDataMShowError = mDataMPlayerData.getMShowError();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(mDataMPlayerDataMActivateLoading) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(mDataMPlayerDataMShowError) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read mData.mPlayerData.mShowError ? View.VISIBLE : View.GONE
                mDataMPlayerDataMShowErrorViewVISIBLEViewGONE = ((mDataMPlayerDataMShowError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished

        // The right side of && is read only when mActivateLoading is true (bit 0x10).
        if ((dirtyFlags & 0x10L) != 0) {

                if (mDataMPlayerData != null) {
                    // read mData.mPlayerData.mShowLoading
                    mDataMPlayerDataMShowLoading = mDataMPlayerData.getMShowLoading();
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // read mData.mPlayerData.mActivateLoading ? mData.mPlayerData.mShowLoading : false
                mDataMPlayerDataMActivateLoadingMDataMPlayerDataMShowLoadingBooleanFalse = ((mDataMPlayerDataMActivateLoading) ? (mDataMPlayerDataMShowLoading) : (false));
            if((dirtyFlags & 0x6L) != 0) {
                if(mDataMPlayerDataMActivateLoadingMDataMPlayerDataMShowLoadingBooleanFalse) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read mData.mPlayerData.mActivateLoading && mData.mPlayerData.mShowLoading ? View.VISIBLE : View.GONE
                mDataMPlayerDataMActivateLoadingMDataMPlayerDataMShowLoadingViewVISIBLEViewGONE = ((mDataMPlayerDataMActivateLoadingMDataMPlayerDataMShowLoadingBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The listener is attached only on the initial bind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mErrorCode.setVisibility(mDataMPlayerDataMShowErrorViewVISIBLEViewGONE);
            this.mErrorRetry.setVisibility(mDataMPlayerDataMShowErrorViewVISIBLEViewGONE);
            this.mPlayerProgress.setVisibility(mDataMPlayerDataMActivateLoadingMDataMPlayerDataMShowLoadingViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mView != null
        boolean mViewJavaLangObjectNull = false;
        // mView
        com.privavel.exoplayerv2.customView.CustomPlayerView mMView = this.mMView;



        mViewJavaLangObjectNull = (mMView) != (null);
        if (mViewJavaLangObjectNull) {


            mMView.onPlayerClicked();
        }
    }
}
