/*
 * Holds typed references to the views of the activity_main layout and the two bindable variables,
 * activity and viewModel, that its expressions read. Every static inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with R.layout.activity_main. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). The concrete subclass supplies the views
 * through the protected constructor and implements the two setters, which store into mActivity and
 * mViewModel and schedule a rebind. The getters only read those fields back.
 */
package ro.privavel.generalradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privavel.exoplayerv2.customView.CustomPlayerView;

import ro.privavel.generalradio.R;
import ro.privavel.generalradio.ui.mainActivity.MainActivity;
import ro.privavel.generalradio.ui.mainActivity.MainViewModel;

/**
 * View references for the activity_main layout, which both main screens use. The radio screen binds
 * activity and viewModel; the older DanceFM screen only looks its views up by id.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final TextView currentSongText;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout historySongsList;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final CustomPlayerView mContainerVideo;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView singerText;

  @NonNull
  public final TextView songText;

  /**
   * Null until their setters run; the getters return whatever was last set.
   */
  @Bindable
  protected MainActivity mActivity;

  @Bindable
  protected MainViewModel mViewModel;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copyrightText, TextView currentSongText, FrameLayout fragmentContainer,
      LinearLayout historySongsList, ProgressBar loadingBar, CustomPlayerView mContainerVideo,
      ImageView playPause, Button settingsButton, TextView singerText, TextView songText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyrightText = copyrightText;
    this.currentSongText = currentSongText;
    this.fragmentContainer = fragmentContainer;
    this.historySongsList = historySongsList;
    this.loadingBar = loadingBar;
    this.mContainerVideo = mContainerVideo;
    this.playPause = playPause;
    this.settingsButton = settingsButton;
    this.singerText = singerText;
    this.songText = songText;
  }

  /**
   * ActivityMainBindingImpl stores the value, sets a dirty flag, notifies property 1 and requests
   * a rebind. getActivity reads the field directly, so it already returns the new value before
   * that rebind runs.
   */
  public abstract void setActivity(@Nullable MainActivity activity);

  @Nullable
  public MainActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated layout is not attached to any view
    // group.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_main layout, because the deprecated overload
   * casts the result of ViewDataBinding.bind to ActivityMainBinding.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
