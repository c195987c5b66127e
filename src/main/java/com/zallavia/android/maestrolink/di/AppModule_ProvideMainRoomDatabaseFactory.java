/*
 * Creates the MainRoomDatabase from a Context. get() resolves the context through contextProvider,
 * and the module returns the database. Nothing is cached here, so every get() calls the module
 * again. Keeping one database across injections depends on the module or on how this factory is
 * wrapped.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.model.room_db.MainRoomDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MainRoomDatabase, from AppModule.provideMainRoomDatabase(context).
 */
public final class AppModule_ProvideMainRoomDatabaseFactory implements Factory<MainRoomDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideMainRoomDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainRoomDatabase get() {
    return provideMainRoomDatabase(module, contextProvider.get());
  }

  public static AppModule_ProvideMainRoomDatabaseFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideMainRoomDatabaseFactory(module, contextProvider);
  }

  public static MainRoomDatabase provideMainRoomDatabase(AppModule instance, Context context) {
    // A null database throws NullPointerException here rather than reaching code that injects it.
    return Preconditions.checkNotNullFromProvides(instance.provideMainRoomDatabase(context));
  }
}
