/*
 * Builds a CollapsibleCardSessionHandler on top of RoomPreferences. get() resolves the preferences
 * through roomPrefsProvider, and the module turns them into the handler. Nothing is stored besides
 * the module and the provider, so every call resolves the preferences again and calls the module
 * again.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.room.domain.CollapsibleCardSessionHandler;
import com.zallavia.room.domain.RoomPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for CollapsibleCardSessionHandler, from
 * AppModule.provideCollapsibleCardSessionHandler(roomPrefs).
 */
public final class AppModule_ProvideCollapsibleCardSessionHandlerFactory implements Factory<CollapsibleCardSessionHandler> {
  private final AppModule module;

  private final Provider<RoomPreferences> roomPrefsProvider;

  public AppModule_ProvideCollapsibleCardSessionHandlerFactory(AppModule module, Provider<RoomPreferences> roomPrefsProvider) {
    this.module = module;
    this.roomPrefsProvider = roomPrefsProvider;
  }

  @Override
  public CollapsibleCardSessionHandler get() {
    // The preferences are fetched before the module runs. If that provider fails, the failure
    // surfaces here and no handler is created.
    return provideCollapsibleCardSessionHandler(module, roomPrefsProvider.get());
  }

  public static AppModule_ProvideCollapsibleCardSessionHandlerFactory create(AppModule module, Provider<RoomPreferences> roomPrefsProvider) {
    return new AppModule_ProvideCollapsibleCardSessionHandlerFactory(module, roomPrefsProvider);
  }

  public static CollapsibleCardSessionHandler provideCollapsibleCardSessionHandler(AppModule instance, RoomPreferences roomPrefs) {
    // Only the handler is null-checked; the preferences argument reaches the module unchecked.
    return Preconditions.checkNotNullFromProvides(instance.provideCollapsibleCardSessionHandler(roomPrefs));
  }
}
