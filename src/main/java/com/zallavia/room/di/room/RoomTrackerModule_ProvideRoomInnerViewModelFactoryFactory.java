/*
 * Supplies a RoomInnerViewModelFactory to the dependency graph. It resolves a ScreenDataManager,
 * an AnalyticService and a RoomSessionHandler from their providers and passes them to the module
 * method. get() does this lookup on each call. The static provide method lets code that already
 * holds the three values call the module directly.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.RoomSessionHandler;
import com.zallavia.room.domain.ScreenDataManager;
import com.zallavia.room.ui.screens.inner.RoomInnerViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomInnerViewModelFactory, from
 * RoomTrackerModule.provideRoomInnerViewModelFactory(dataProvider, analyticService,
 * sessionHandler).
 */
public final class RoomTrackerModule_ProvideRoomInnerViewModelFactoryFactory implements Factory<RoomInnerViewModelFactory> {
  private final RoomTrackerModule module;

  private final Provider<ScreenDataManager> dataProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomSessionHandler> sessionHandlerProvider;

  public RoomTrackerModule_ProvideRoomInnerViewModelFactoryFactory(RoomTrackerModule module, Provider<ScreenDataManager> dataProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomSessionHandler> sessionHandlerProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public RoomInnerViewModelFactory get() {
    // The providers are read here rather than in the constructor, so dependencies are resolved
    // only when a factory is requested, from left to right. Each call invokes the module again.
    return provideRoomInnerViewModelFactory(module, dataProvider.get(), analyticServiceProvider.get(), sessionHandlerProvider.get());
  }

  public static RoomTrackerModule_ProvideRoomInnerViewModelFactoryFactory create(RoomTrackerModule module, Provider<ScreenDataManager> dataProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomSessionHandler> sessionHandlerProvider) {
    return new RoomTrackerModule_ProvideRoomInnerViewModelFactoryFactory(module, dataProvider, analyticServiceProvider, sessionHandlerProvider);
  }

  public static RoomInnerViewModelFactory provideRoomInnerViewModelFactory(RoomTrackerModule instance, ScreenDataManager dataProvider, AnalyticService analyticService, RoomSessionHandler sessionHandler) {
    // Throws NullPointerException if the module method returns null, because the binding is not
    // marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomInnerViewModelFactory(dataProvider, analyticService, sessionHandler));
  }
}
