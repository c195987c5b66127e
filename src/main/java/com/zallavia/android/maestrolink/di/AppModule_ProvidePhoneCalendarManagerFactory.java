/*
 * Produces a PhoneCalendarManager by resolving an Android Context from its provider inside get().
 * The Context is passed to the module's providePhoneCalendarManager, and the result is checked for
 * null.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.android.base.managerobjects.PhoneCalendarManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for PhoneCalendarManager, from AppModule.providePhoneCalendarManager(context).
 */
public final class AppModule_ProvidePhoneCalendarManagerFactory implements Factory<PhoneCalendarManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidePhoneCalendarManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PhoneCalendarManager get() {
    // The Context is requested again on every call rather than kept in the factory.
    return providePhoneCalendarManager(module, contextProvider.get());
  }

  public static AppModule_ProvidePhoneCalendarManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvidePhoneCalendarManagerFactory(module, contextProvider);
  }

  public static PhoneCalendarManager providePhoneCalendarManager(AppModule instance, Context context) {
    // A null from the module surfaces as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePhoneCalendarManager(context));
  }
}
