/*
 * Produces an EditAppointmentConfig from a Context. get() resolves the context, and the module
 * builds the config from it. Nothing beyond the module and the provider is kept, so every call
 * goes through the module again.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.android.base.activities.appointments.edit.EditAppointmentConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for EditAppointmentConfig, from AppModule.provideEditAppointmentConfig(context).
 */
public final class AppModule_ProvideEditAppointmentConfigFactory implements Factory<EditAppointmentConfig> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideEditAppointmentConfigFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EditAppointmentConfig get() {
    // Any exception from the context provider propagates from here, and the module is not called.
    return provideEditAppointmentConfig(module, contextProvider.get());
  }

  public static AppModule_ProvideEditAppointmentConfigFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideEditAppointmentConfigFactory(module, contextProvider);
  }

  public static EditAppointmentConfig provideEditAppointmentConfig(AppModule instance, Context context) {
    // A null config fails Dagger's check with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEditAppointmentConfig(context));
  }
}
