/*
 * Produces RoomPreferences from a Context. get() resolves the context through its provider, then
 * the module builds the preferences from it. The factory stores only the module and that provider,
 * so every call repeats the lookup and the module call.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.room.domain.RoomPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomPreferences, from AppModule.provideAppPreferences(context).
 */
public final class AppModule_ProvideAppPreferencesFactory implements Factory<RoomPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomPreferences get() {
    return provideAppPreferences(module, contextProvider.get());
  }

  public static AppModule_ProvideAppPreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAppPreferencesFactory(module, contextProvider);
  }

  public static RoomPreferences provideAppPreferences(AppModule instance, Context context) {
    // A null result from the module fails here with a NullPointerException rather than reaching
    // whoever injects RoomPreferences.
    return Preconditions.checkNotNullFromProvides(instance.provideAppPreferences(context));
  }
}
