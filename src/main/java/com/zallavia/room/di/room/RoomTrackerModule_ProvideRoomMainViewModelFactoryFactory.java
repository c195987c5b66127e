/*
 * Builds a RoomMainViewModelFactory for the dependency graph from five dependencies: screen data,
 * analytics, the session handler, room preferences and the badge counter. The constructor only
 * stores the module and the providers. get() resolves all five and hands them to the static
 * provide method, which calls the module and rejects a null result.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.RoomBadgeCounter;
import com.zallavia.room.domain.RoomPreferences;
import com.zallavia.room.domain.RoomSessionHandler;
import com.zallavia.room.domain.ScreenDataManager;
import com.zallavia.room.ui.screens.main.RoomMainViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomMainViewModelFactory, from
 * RoomTrackerModule.provideRoomMainViewModelFactory(dataProvider, analyticService, sessionHandler,
 * roomPrefs, badgeCounter).
 */
public final class RoomTrackerModule_ProvideRoomMainViewModelFactoryFactory implements Factory<RoomMainViewModelFactory> {
  /**
   * The module whose provideRoomMainViewModelFactory method does the actual construction; it is
   * used on every get().
   */
  private final RoomTrackerModule module;

  private final Provider<ScreenDataManager> dataProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomSessionHandler> sessionHandlerProvider;

  private final Provider<RoomPreferences> roomPrefsProvider;

  private final Provider<RoomBadgeCounter> badgeCounterProvider;

  public RoomTrackerModule_ProvideRoomMainViewModelFactoryFactory(RoomTrackerModule module, Provider<ScreenDataManager> dataProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomSessionHandler> sessionHandlerProvider, Provider<RoomPreferences> roomPrefsProvider, Provider<RoomBadgeCounter> badgeCounterProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.roomPrefsProvider = roomPrefsProvider;
    this.badgeCounterProvider = badgeCounterProvider;
  }

  @Override
  public RoomMainViewModelFactory get() {
    // Java evaluates arguments left to right, so the providers are asked in the order of the
    // module method's parameters. If one of them throws, the later ones are not asked and no
    // factory is built.
    return provideRoomMainViewModelFactory(module, dataProvider.get(), analyticServiceProvider.get(), sessionHandlerProvider.get(), roomPrefsProvider.get(), badgeCounterProvider.get());
  }

  public static RoomTrackerModule_ProvideRoomMainViewModelFactoryFactory create(RoomTrackerModule module, Provider<ScreenDataManager> dataProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomSessionHandler> sessionHandlerProvider, Provider<RoomPreferences> roomPrefsProvider, Provider<RoomBadgeCounter> badgeCounterProvider) {
    return new RoomTrackerModule_ProvideRoomMainViewModelFactoryFactory(module, dataProvider, analyticServiceProvider, sessionHandlerProvider, roomPrefsProvider, badgeCounterProvider);
  }

  public static RoomMainViewModelFactory provideRoomMainViewModelFactory(RoomTrackerModule instance, ScreenDataManager dataProvider, AnalyticService analyticService, RoomSessionHandler sessionHandler, RoomPreferences roomPrefs, RoomBadgeCounter badgeCounter) {
    // checkNotNullFromProvides passes a non-null result through unchanged and throws
    // NullPointerException for null, so callers never receive a null factory.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomMainViewModelFactory(dataProvider, analyticService, sessionHandler, roomPrefs, badgeCounter));
  }
}
