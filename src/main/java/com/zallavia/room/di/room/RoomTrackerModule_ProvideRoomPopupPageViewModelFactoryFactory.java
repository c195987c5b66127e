/*
 * Supplies a PopupPageViewModelFactory by resolving screen data, analytics and the session handler
 * from providers and passing them to RoomTrackerModule.provideRoomPopupPageViewModelFactory. The
 * bound type is PopupPageViewModelFactory, so that is the type injection sites request, not a name
 * derived from the module method.
 */
package com.zallavia.room.di.room;

import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.RoomSessionHandler;
import com.zallavia.room.domain.ScreenDataManager;
import com.zallavia.room.ui.screens.popup.PopupPageViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for PopupPageViewModelFactory, from
 * RoomTrackerModule.provideRoomPopupPageViewModelFactory(dataProvider, analyticService,
 * sessionHandler).
 */
public final class RoomTrackerModule_ProvideRoomPopupPageViewModelFactoryFactory implements Factory<PopupPageViewModelFactory> {
  private final RoomTrackerModule module;

  private final Provider<ScreenDataManager> dataProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomSessionHandler> sessionHandlerProvider;

  public RoomTrackerModule_ProvideRoomPopupPageViewModelFactoryFactory(RoomTrackerModule module, Provider<ScreenDataManager> dataProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomSessionHandler> sessionHandlerProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
  }

  @Override
  public PopupPageViewModelFactory get() {
    // Resolves the three providers at call time, so each get() receives whatever instances the
    // providers hold at that moment; nothing is cached in this class.
    return provideRoomPopupPageViewModelFactory(module, dataProvider.get(), analyticServiceProvider.get(), sessionHandlerProvider.get());
  }

  public static RoomTrackerModule_ProvideRoomPopupPageViewModelFactoryFactory create(RoomTrackerModule module, Provider<ScreenDataManager> dataProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomSessionHandler> sessionHandlerProvider) {
    // Static entry used to wire the factory; it only stores its arguments and resolves nothing.
    return new RoomTrackerModule_ProvideRoomPopupPageViewModelFactoryFactory(module, dataProvider, analyticServiceProvider, sessionHandlerProvider);
  }

  public static PopupPageViewModelFactory provideRoomPopupPageViewModelFactory(RoomTrackerModule instance, ScreenDataManager dataProvider, AnalyticService analyticService, RoomSessionHandler sessionHandler) {
    // A null from the module becomes a NullPointerException here instead of a null binding further
    // down the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomPopupPageViewModelFactory(dataProvider, analyticService, sessionHandler));
  }
}
