/*
 * Creates a RoomBadgeCounter from five inputs: RoomPreferences, a RoomContentSourceProvider, an
 * Android Context, the User and a ServerLocalizationProvider. Each sits behind a provider and is
 * resolved only inside get(), in exactly that order. All five are then passed positionally to the
 * module's provideRoomBadgeCounter, and the static helper null-checks the result. Because the User
 * is fetched per call, a counter built later receives whichever User the provider yields at that
 * time.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.model.dataobject.User;
import com.zallavia.room.domain.RoomBadgeCounter;
import com.zallavia.room.domain.RoomContentSourceProvider;
import com.zallavia.room.domain.RoomPreferences;
import com.zallavia.room.domain.ServerLocalizationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomBadgeCounter, from AppModule.provideRoomBadgeCounter(roomPrefs,
 * roomContentSourceProvider, context, user, localizationProvider).
 */
public final class AppModule_ProvideRoomBadgeCounterFactory implements Factory<RoomBadgeCounter> {
  private final AppModule module;

  /**
   * Supplies the preferences passed first to the module.
   */
  private final Provider<RoomPreferences> roomPrefsProvider;

  /**
   * Supplies the content source, resolved second.
   */
  private final Provider<RoomContentSourceProvider> roomContentSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Resolved fourth; the counter gets the User the provider returns when get() is called.
   */
  private final Provider<User> userProvider;

  /**
   * Resolved last and passed as the final argument.
   */
  private final Provider<ServerLocalizationProvider> localizationProvider;

  public AppModule_ProvideRoomBadgeCounterFactory(AppModule module, Provider<RoomPreferences> roomPrefsProvider, Provider<RoomContentSourceProvider> roomContentSourceProvider, Provider<Context> contextProvider, Provider<User> userProvider, Provider<ServerLocalizationProvider> localizationProvider) {
    this.module = module;
    this.roomPrefsProvider = roomPrefsProvider;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.contextProvider = contextProvider;
    this.userProvider = userProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public RoomBadgeCounter get() {
    return provideRoomBadgeCounter(module, roomPrefsProvider.get(), roomContentSourceProvider.get(), contextProvider.get(), userProvider.get(), localizationProvider.get());
  }

  public static AppModule_ProvideRoomBadgeCounterFactory create(AppModule module, Provider<RoomPreferences> roomPrefsProvider, Provider<RoomContentSourceProvider> roomContentSourceProvider, Provider<Context> contextProvider, Provider<User> userProvider, Provider<ServerLocalizationProvider> localizationProvider) {
    return new AppModule_ProvideRoomBadgeCounterFactory(module, roomPrefsProvider, roomContentSourceProvider, contextProvider, userProvider, localizationProvider);
  }

  public static RoomBadgeCounter provideRoomBadgeCounter(AppModule instance, RoomPreferences roomPrefs, RoomContentSourceProvider roomContentSourceProvider, Context context, User user, ServerLocalizationProvider localizationProvider) {
    // Parameter order mirrors the module method; a null return throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRoomBadgeCounter(roomPrefs, roomContentSourceProvider, context, user, localizationProvider));
  }
}
