/*
 * Supplies a RoomSessionHandler to the Dagger graph by passing the resolved
 * CollapsibleCardSessionHandler to the module's provider method. Nothing is cached in this class:
 * every get() resolves the dependency and calls the module again, so reuse of one handler depends
 * on the provider and scoping around this factory.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.domain.CollapsibleCardSessionHandler;
import com.zallavia.room.domain.RoomSessionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomSessionHandler, from
 * AppModule.provideRoomSessionHandler(collapsibleCardSessionHandler).
 */
public final class AppModule_ProvideRoomSessionHandlerFactory implements Factory<RoomSessionHandler> {
  private final AppModule module;

  private final Provider<CollapsibleCardSessionHandler> collapsibleCardSessionHandlerProvider;

  public AppModule_ProvideRoomSessionHandlerFactory(AppModule module, Provider<CollapsibleCardSessionHandler> collapsibleCardSessionHandlerProvider) {
    this.module = module;
    this.collapsibleCardSessionHandlerProvider = collapsibleCardSessionHandlerProvider;
  }

  @Override
  public RoomSessionHandler get() {
    // The dependency is pulled only when get() runs, not when the factory is built.
    return provideRoomSessionHandler(module, collapsibleCardSessionHandlerProvider.get());
  }

  public static AppModule_ProvideRoomSessionHandlerFactory create(AppModule module, Provider<CollapsibleCardSessionHandler> collapsibleCardSessionHandlerProvider) {
    return new AppModule_ProvideRoomSessionHandlerFactory(module, collapsibleCardSessionHandlerProvider);
  }

  public static RoomSessionHandler provideRoomSessionHandler(AppModule instance, CollapsibleCardSessionHandler collapsibleCardSessionHandler) {
    // A null result from the module becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomSessionHandler(collapsibleCardSessionHandler));
  }
}
