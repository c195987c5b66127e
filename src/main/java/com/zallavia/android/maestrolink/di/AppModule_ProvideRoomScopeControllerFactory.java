/*
 * Produces a RoomScopeController by resolving an AnalyticService from its provider inside get()
 * and passing it to the module's provideRoomScopeController. The module's result is checked for
 * null before it is returned.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.ui.screens.base.RoomScopeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomScopeController, from
 * AppModule.provideRoomScopeController(analyticService).
 */
public final class AppModule_ProvideRoomScopeControllerFactory implements Factory<RoomScopeController> {
  private final AppModule module;

  private final Provider<AnalyticService> analyticServiceProvider;

  public AppModule_ProvideRoomScopeControllerFactory(AppModule module, Provider<AnalyticService> analyticServiceProvider) {
    this.module = module;
    this.analyticServiceProvider = analyticServiceProvider;
  }

  @Override
  public RoomScopeController get() {
    // The analytics service is requested on every call; that provider's binding decides whether
    // controllers share it.
    return provideRoomScopeController(module, analyticServiceProvider.get());
  }

  public static AppModule_ProvideRoomScopeControllerFactory create(AppModule module, Provider<AnalyticService> analyticServiceProvider) {
    return new AppModule_ProvideRoomScopeControllerFactory(module, analyticServiceProvider);
  }

  public static RoomScopeController provideRoomScopeController(AppModule instance, AnalyticService analyticService) {
    // Throws a NullPointerException on a null controller.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomScopeController(analyticService));
  }
}
