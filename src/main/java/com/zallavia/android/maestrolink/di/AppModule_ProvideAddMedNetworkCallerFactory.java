/*
 * Turns a Context, a RoomApi and a ThemeApi into a TemplateFlowNetworkCaller by passing them to
 * the matching AppModule method. The factory holds only the module and three providers and caches
 * nothing. Each get() asks every provider again and calls the module again.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller;
import com.zallavia.android.base.helpers.projects.RoomApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for TemplateFlowNetworkCaller, from AppModule.provideAddMedNetworkCaller(context,
 * roomApi, themeApi).
 */
public final class AppModule_ProvideAddMedNetworkCallerFactory implements Factory<TemplateFlowNetworkCaller> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RoomApi> roomApiProvider;

  private final Provider<ThemeApi> themeApiProvider;

  public AppModule_ProvideAddMedNetworkCallerFactory(AppModule module, Provider<Context> contextProvider, Provider<RoomApi> roomApiProvider, Provider<ThemeApi> themeApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.roomApiProvider = roomApiProvider;
    this.themeApiProvider = themeApiProvider;
  }

  @Override
  public TemplateFlowNetworkCaller get() {
    // Java evaluates the arguments left to right, so the context is fetched first. If an earlier
    // provider throws, the later ones are never asked and the module is not called.
    return provideAddMedNetworkCaller(module, contextProvider.get(), roomApiProvider.get(), themeApiProvider.get());
  }

  public static AppModule_ProvideAddMedNetworkCallerFactory create(AppModule module, Provider<Context> contextProvider, Provider<RoomApi> roomApiProvider, Provider<ThemeApi> themeApiProvider) {
    return new AppModule_ProvideAddMedNetworkCallerFactory(module, contextProvider, roomApiProvider, themeApiProvider);
  }

  public static TemplateFlowNetworkCaller provideAddMedNetworkCaller(AppModule instance, Context context, RoomApi roomApi, ThemeApi themeApi) {
    // A null from the module raises a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAddMedNetworkCaller(context, roomApi, themeApi));
  }
}
