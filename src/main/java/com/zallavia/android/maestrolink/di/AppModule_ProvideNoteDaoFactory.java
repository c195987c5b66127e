/*
 * Supplies a NoteDao by taking the AppDatabase from its provider each time get() is called and
 * delegating to the module's provideNoteDao, which must return a non-null DAO.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.NoteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for NoteDao, from AppModule.provideNoteDao(appDatabase).
 */
public final class AppModule_ProvideNoteDaoFactory implements Factory<NoteDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideNoteDaoFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public NoteDao get() {
    return provideNoteDao(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideNoteDaoFactory create(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    // Stores the module and the provider only; the database is not touched until get().
    return new AppModule_ProvideNoteDaoFactory(module, appDatabaseProvider);
  }

  public static NoteDao provideNoteDao(AppModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideNoteDao(appDatabase));
  }
}
