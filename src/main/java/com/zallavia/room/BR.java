package com.zallavia.room;

/**
 * Binding variable ids of the room module, the same numbers as the room DataBinderMapperImpl's
 * InnerBrLookup; 0 (_all) stands for every property at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int analyticsService = 1;

  public static final int buttonTextRes = 2;

  public static final int descriptionRes = 3;

  public static final int headerModel = 4;

  public static final int layoutVisibility = 5;

  public static final int listener = 6;

  public static final int model = 7;

  public static final int onButtonClick = 8;

  public static final int resProvider = 9;

  public static final int screenKey = 10;

  public static final int selectedListener = 11;

  public static final int templateKey = 12;

  public static final int titleRes = 13;

  public static final int viewModel = 14;
}
