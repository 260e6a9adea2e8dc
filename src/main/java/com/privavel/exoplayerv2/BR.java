package com.privavel.exoplayerv2;

/**
 * Ids of the bindable variables. The list is the same in every package's BR: all the variables of
 * the app and the library, numbered in alphabetical order after _all.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int data = 2;

  public static final int mData = 3;

  public static final int mInterface = 4;

  public static final int mView = 5;

  public static final int showLoading = 6;

  public static final int showText = 7;

  public static final int vConfiType = 8;

  public static final int vMainActivity = 9;

  public static final int vSettingsFragment = 10;

  public static final int vSettingsInterface = 11;

  public static final int vSwitchType = 12;

  public static final int vTextString = 13;

  public static final int view = 14;

  public static final int viewModel = 15;
}
