/*
 * Builds the comparison screen's selection view-model factory from three dependencies. create()
 * stores the module and providers for the screen data manager, analytics service and session
 * handler. Each get() resolves all three and hands them to the module method. The factory caches
 * nothing, so each get() asks the providers and the module again.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.RoomSessionHandler;
import com.zallavia.room.domain.ScreenDataManager;
import com.zallavia.room.ui.screens.comparison.RoomSelectionViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomSelectionViewModelFactory, from
 * RoomProjectModule.provideRoomSelectionViewModelFactory(dataProvider, analyticService,
 * sessionHandler).
 */
public final class RoomProjectModule_ProvideRoomSelectionViewModelFactoryFactory implements Factory<RoomSelectionViewModelFactory> {
  private final RoomProjectModule module;

  private final Provider<ScreenDataManager> dataProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomSessionHandler> sessionHandlerProvider;

  /**
   * Keeps providers rather than instances; none is resolved at construction.
   */
  public RoomProjectModule_ProvideRoomSelectionViewModelFactoryFactory(RoomProjectModule module, Provider<ScreenDataManager> dataProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomSessionHandler> sessionHandlerProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public RoomSelectionViewModelFactory get() {
    // Each provider is called once per get(), in the order the module method declares its
    // parameters. A failure in any of them aborts before the module runs.
    return provideRoomSelectionViewModelFactory(module, dataProvider.get(), analyticServiceProvider.get(), sessionHandlerProvider.get());
  }

  public static RoomProjectModule_ProvideRoomSelectionViewModelFactoryFactory create(RoomProjectModule module, Provider<ScreenDataManager> dataProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomSessionHandler> sessionHandlerProvider) {
    return new RoomProjectModule_ProvideRoomSelectionViewModelFactoryFactory(module, dataProvider, analyticServiceProvider, sessionHandlerProvider);
  }

  /**
   * Static form for callers that already hold the three dependencies; checkNotNullFromProvides
   * throws if the module returns null, so no null is returned.
   */
  public static RoomSelectionViewModelFactory provideRoomSelectionViewModelFactory(RoomProjectModule instance, ScreenDataManager dataProvider, AnalyticService analyticService, RoomSessionHandler sessionHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomSelectionViewModelFactory(dataProvider, analyticService, sessionHandler));
  }
}
