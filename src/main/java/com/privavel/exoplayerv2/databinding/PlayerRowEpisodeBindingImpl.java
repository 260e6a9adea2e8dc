package com.privavel.exoplayerv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privavel.exoplayerv2.BR;

/**
 * Concrete binding for one player_row_episode row. It shows the episode's poster and title.
 * A tap on the row hands the item to view.onAssetClicked.
 */
public class PlayerRowEpisodeBindingImpl extends PlayerRowEpisodeBinding implements com.privavel.exoplayerv2.generated.callback.OnClickListener.Listener {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    // dirty flag bits: 0x1 view, 0x2 data, 0x4 initial bind
    private long mDirtyFlags = -1L;

    public PlayerRowEpisodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 bound views, all found by their layout tags: root (0), poster (1), title (2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PlayerRowEpisodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Clears the tags the layout put on these views once they have been mapped.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.privavel.exoplayerv2.generated.callback.OnClickListener(this, 1);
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
        if (BR.view == variableId) {
            setView((com.privavel.exoplayerv2.customView.CustomPlayerView) variable);
        }
        else if (BR.data == variableId) {
            setData((com.privavel.exoplayerv2.engine.model.PlayerEpisode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setView(@Nullable com.privavel.exoplayerv2.customView.CustomPlayerView View) {
        // No view reads view. The click handler reads this field when the click happens.
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.privavel.exoplayerv2.engine.model.PlayerEpisode Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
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
        com.privavel.exoplayerv2.engine.model.PlayerEpisode data = mData;
        java.lang.String dataMPoster = null;
        java.lang.String dataMTitle = null;

        // 0x6 is data (0x2) plus initial bind (0x4). A null data leaves the row empty.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.mPoster
                    dataMPoster = data.getMPoster();
                    // read data.mTitle
                    dataMTitle = data.getMTitle();
                }
        }
        // batch finished
        // The listener is attached only on the initial bind, and it is the same callback each time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setImageURI(dataMPoster);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataMTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // view != null
        boolean viewJavaLangObjectNull = false;
        // data
        com.privavel.exoplayerv2.engine.model.PlayerEpisode data = mData;
        // view
        com.privavel.exoplayerv2.customView.CustomPlayerView view = mView;



        viewJavaLangObjectNull = (view) != (null);
        if (viewJavaLangObjectNull) {



            view.onAssetClicked(data);
        }
    }
}
