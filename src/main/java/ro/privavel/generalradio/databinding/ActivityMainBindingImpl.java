package ro.privavel.generalradio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ro.privavel.generalradio.R;

/**
 * Binds the radio screen: singer and song of viewModel.mSongData through setSinger/setSong, the
 * copyright line through setCopyright, and the settings button to activity.goToSettings(). The
 * DanceFM views are shown only while no activity is bound, the settings button and the player only
 * while one is.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements ro.privavel.generalradio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0–6 are found by their layout tags; slots 7–11 only by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_bar, 7);
        sViewsWithIds.put(R.id.play_pause, 8);
        sViewsWithIds.put(R.id.current_song_text, 9);
        sViewsWithIds.put(R.id.history_songs_list, 10);
        sViewsWithIds.put(R.id.fragment_container, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field: viewModel.mSongData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[7]
            , (com.privavel.exoplayerv2.customView.CustomPlayerView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.copyrightText.setTag(null);
        this.mContainerVideo.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.settingsButton.setTag(null);
        this.singerText.setTag(null);
        this.songText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ro.privavel.generalradio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit, contained in every mask of executeBindings.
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
        // Ids 1 and 15 match the setters' notifyPropertyChanged calls.
        if (1 == variableId) {
            setActivity((ro.privavel.generalradio.ui.mainActivity.MainActivity) variable);
        }
        else if (15 == variableId) {
            setViewModel((ro.privavel.generalradio.ui.mainActivity.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable ro.privavel.generalradio.ui.mainActivity.MainActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ro.privavel.generalradio.ui.mainActivity.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMSongData((androidx.lifecycle.MutableLiveData<ro.privavel.generalradio.data.model.ui.UiDataSong>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMSongData(androidx.lifecycle.MutableLiveData<ro.privavel.generalradio.data.model.ui.UiDataSong> ViewModelMSongData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ro.privavel.generalradio.ui.mainActivity.MainActivity activity = mActivity;
        boolean activityJavaLangObjectNull = false;
        int activityJavaLangObjectNullViewVISIBLEViewGONE = 0;
        int activityJavaLangObjectNullViewGONEViewVISIBLE = 0;
        ro.privavel.generalradio.ui.mainActivity.MainViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<ro.privavel.generalradio.data.model.ui.UiDataSong> viewModelMSongData = null;
        ro.privavel.generalradio.data.model.ui.UiDataSong viewModelMSongDataGetValue = null;
        ro.privavel.generalradio.data.model.ui.UiSong viewModelMSongDataMCurrentSong = null;

        // 0xa is the activity bit or the invalidate-all bit.
        if ((dirtyFlags & 0xaL) != 0) {



                // read activity == null
                activityJavaLangObjectNull = (activity) == (null);
            if((dirtyFlags & 0xaL) != 0) {
                if(activityJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read activity == null ? View.VISIBLE : View.GONE
                activityJavaLangObjectNullViewVISIBLEViewGONE = ((activityJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read activity == null ? View.GONE : View.VISIBLE
                activityJavaLangObjectNullViewGONEViewVISIBLE = ((activityJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0xd is mSongData, viewModel or invalidate-all. The LiveData is re-registered as local
        // field 0, so a new value reaches onChangeViewModelMSongData once the lifecycle owner is
        // started.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.mSongData
                    viewModelMSongData = viewModel.getMSongData();
                }
                updateLiveDataRegistration(0, viewModelMSongData);


                if (viewModelMSongData != null) {
                    // read viewModel.mSongData.getValue()
                    viewModelMSongDataGetValue = viewModelMSongData.getValue();
                }


                if (viewModelMSongDataGetValue != null) {
                    // read viewModel.mSongData.getValue().mCurrentSong
                    viewModelMSongDataMCurrentSong = viewModelMSongDataGetValue.getMCurrentSong();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            ro.privavel.generalradio.tools.binding.BindingTextViewKt.setCopyright(this.copyrightText, "true");
            this.settingsButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mContainerVideo.setVisibility(activityJavaLangObjectNullViewGONEViewVISIBLE);
            this.mboundView4.setVisibility(activityJavaLangObjectNullViewVISIBLEViewGONE);
            this.settingsButton.setVisibility(activityJavaLangObjectNullViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ro.privavel.generalradio.tools.binding.BindingTextViewKt.setSinger(this.singerText, viewModelMSongDataMCurrentSong);
            ro.privavel.generalradio.tools.binding.BindingTextViewKt.setSong(this.songText, viewModelMSongDataMCurrentSong);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        ro.privavel.generalradio.ui.mainActivity.MainActivity activity = mActivity;



        // With no activity set, the click does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {




            activity.goToSettings();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mSongData
        flag 1 (0x2L): activity
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): activity == null ? View.VISIBLE : View.GONE
        flag 5 (0x20L): activity == null ? View.VISIBLE : View.GONE
        flag 6 (0x40L): activity == null ? View.GONE : View.VISIBLE
        flag 7 (0x80L): activity == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
