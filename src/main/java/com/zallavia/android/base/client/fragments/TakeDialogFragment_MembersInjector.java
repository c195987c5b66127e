/*
 * Dagger members injector for TakeDialogFragment. It holds a provider of
 * MesItemStatusTextGenerator and, in injectMembers, takes a value from that provider and writes it
 * into the fragment's statusTextGenerator field. The static create and injectStatusTextGenerator
 * methods let callers build the injector or set the field directly.
 */
package com.zallavia.android.base.client.fragments;

import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TakeDialogFragment_MembersInjector implements MembersInjector<TakeDialogFragment> {
  private final Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider;

  public TakeDialogFragment_MembersInjector(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    this.statusTextGeneratorProvider = statusTextGeneratorProvider;
  }

  public static MembersInjector<TakeDialogFragment> create(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    return new TakeDialogFragment_MembersInjector(statusTextGeneratorProvider);
  }

  @Override
  public void injectMembers(TakeDialogFragment instance) {
    // Calls the provider on each injection, so whether fragments share one generator depends on
    // how the provider is scoped.
    injectStatusTextGenerator(instance, statusTextGeneratorProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.fragments.TakeDialogFragment.statusTextGenerator")
  public static void injectStatusTextGenerator(TakeDialogFragment instance,
      MesItemStatusTextGenerator statusTextGenerator) {
    // Assigns the field directly, so it must be reachable from this package.
    instance.statusTextGenerator = statusTextGenerator;
  }
}
