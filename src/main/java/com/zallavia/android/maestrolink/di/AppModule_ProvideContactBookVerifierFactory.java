/*
 * Creates a ContactBookVerifier from a Context. get() takes the context from contextProvider and
 * passes it to the module method. The factory keeps no result, so every get() yields whatever the
 * module returns on that call.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import com.zallavia.room.domain.ContactBookVerifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ContactBookVerifier, from AppModule.provideContactBookVerifier(context).
 */
public final class AppModule_ProvideContactBookVerifierFactory implements Factory<ContactBookVerifier> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideContactBookVerifierFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactBookVerifier get() {
    return provideContactBookVerifier(module, contextProvider.get());
  }

  public static AppModule_ProvideContactBookVerifierFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideContactBookVerifierFactory(module, contextProvider);
  }

  public static ContactBookVerifier provideContactBookVerifier(AppModule instance, Context context) {
    // The module's return value is checked for null here. The context argument is not checked and
    // goes to the module as given.
    return Preconditions.checkNotNullFromProvides(instance.provideContactBookVerifier(context));
  }
}
