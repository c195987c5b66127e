/*
 * Injects MainPillBoxFragment's statusTextGenerator field from a Provider. injectMembers asks the
 * provider for a value on every call and hands it to the static injectStatusTextGenerator, which
 * writes the field directly. For that reason the field has to stay accessible from this package
 * rather than private.
 */
package com.zallavia.android.base.client.fragments;

import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MainPillBoxFragment_MembersInjector implements MembersInjector<MainPillBoxFragment> {
  private final Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider;

  public MainPillBoxFragment_MembersInjector(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    this.statusTextGeneratorProvider = statusTextGeneratorProvider;
  }

  public static MembersInjector<MainPillBoxFragment> create(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    return new MainPillBoxFragment_MembersInjector(statusTextGeneratorProvider);
  }

  @Override
  public void injectMembers(MainPillBoxFragment instance) {
    injectStatusTextGenerator(instance, statusTextGeneratorProvider.get());
  }

  /**
   * The annotation names the exact field being written, so renaming or moving statusTextGenerator
   * means updating this string to match.
   */
  @InjectedFieldSignature("com.zallavia.android.base.client.fragments.MainPillBoxFragment.statusTextGenerator")
  public static void injectStatusTextGenerator(MainPillBoxFragment instance,
      MesItemStatusTextGenerator statusTextGenerator) {
    instance.statusTextGenerator = statusTextGenerator;
  }
}
