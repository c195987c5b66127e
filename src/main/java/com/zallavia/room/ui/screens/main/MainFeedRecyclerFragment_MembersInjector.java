/*
 * Assigns MainFeedRecyclerFragment's two injected fields, an AnalyticService and a
 * RoomDialogManager, from two Providers stored at construction. injectMembers gets one value from
 * each provider per call and hands it to the matching static setter, analytics first. The two
 * assignments don't depend on each other. Unlike the room fragments' injectors, nothing here goes
 * through RoomEventTrackerFragment_MembersInjector, so all of this fragment's injected fields are
 * set by this class.
 */
package com.zallavia.room.ui.screens.main;

import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.helpers.RoomDialogManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of MainFeedRecyclerFragment from their providers.
 */
public final class MainFeedRecyclerFragment_MembersInjector implements MembersInjector<MainFeedRecyclerFragment> {
  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomDialogManager> roomDialogManagerProvider;

  public MainFeedRecyclerFragment_MembersInjector(Provider<AnalyticService> analyticServiceProvider, Provider<RoomDialogManager> roomDialogManagerProvider) {
    this.analyticServiceProvider = analyticServiceProvider;
    this.roomDialogManagerProvider = roomDialogManagerProvider;
  }

  public static MembersInjector<MainFeedRecyclerFragment> create(Provider<AnalyticService> analyticServiceProvider, Provider<RoomDialogManager> roomDialogManagerProvider) {
    return new MainFeedRecyclerFragment_MembersInjector(analyticServiceProvider, roomDialogManagerProvider);
  }

  /**
   * Each call fetches fresh values from both providers and overwrites any earlier assignment. A
   * null instance fails at the first setter's field write.
   */
  @Override
  public void injectMembers(MainFeedRecyclerFragment instance) {
    injectAnalyticService(instance, analyticServiceProvider.get());
    injectRoomDialogManager(instance, roomDialogManagerProvider.get());
  }

  /**
   * The public static setters let either field be assigned without a provider. They write the
   * fields directly and perform no null check.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.main.MainFeedRecyclerFragment.analyticService")
  public static void injectAnalyticService(MainFeedRecyclerFragment instance, AnalyticService analyticService) {
    instance.analyticService = analyticService;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.main.MainFeedRecyclerFragment.roomDialogManager")
  public static void injectRoomDialogManager(MainFeedRecyclerFragment instance, RoomDialogManager roomDialogManager) {
    instance.roomDialogManager = roomDialogManager;
  }
}
