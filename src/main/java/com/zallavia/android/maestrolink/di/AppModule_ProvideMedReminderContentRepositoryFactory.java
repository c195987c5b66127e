/*
 * Obtains a MedReminderContentRepository straight from the module, with no other dependencies to
 * resolve. Fails with a NullPointerException if the module returns null.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.base.helpers.med_reminder.MedReminderContentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for MedReminderContentRepository, from
 * AppModule.provideMedReminderContentRepository().
 */
public final class AppModule_ProvideMedReminderContentRepositoryFactory implements Factory<MedReminderContentRepository> {
  private final AppModule module;

  public AppModule_ProvideMedReminderContentRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MedReminderContentRepository get() {
    // Delegates on every call; whether the same repository comes back each time depends only on
    // the module method.
    return provideMedReminderContentRepository(module);
  }

  public static AppModule_ProvideMedReminderContentRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideMedReminderContentRepositoryFactory(module);
  }

  public static MedReminderContentRepository provideMedReminderContentRepository(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMedReminderContentRepository());
  }
}
