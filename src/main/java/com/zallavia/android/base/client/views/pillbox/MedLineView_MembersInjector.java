/*
 * Fills MedLineView's injected status text generator: create wraps a provider, and injectMembers
 * takes one generator from it per call and assigns it straight to the view's public field.
 */
package com.zallavia.android.base.client.views.pillbox;

import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MedLineView_MembersInjector implements MembersInjector<MedLineView> {
  /**
   * Asked once per injectMembers call; whether it returns a shared or a new generator depends on
   * how it is bound.
   */
  private final Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider;

  public MedLineView_MembersInjector(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    this.statusTextGeneratorProvider = statusTextGeneratorProvider;
  }

  public static MembersInjector<MedLineView> create(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    return new MedLineView_MembersInjector(statusTextGeneratorProvider);
  }

  @Override
  public void injectMembers(MedLineView instance) {
    injectStatusTextGenerator(instance, statusTextGeneratorProvider.get());
  }

  /**
   * Static so a caller can set the field with a given generator without going through a provider.
   */
  @InjectedFieldSignature("com.zallavia.android.base.client.views.pillbox.MedLineView.statusTextGenerator")
  public static void injectStatusTextGenerator(MedLineView instance,
      MesItemStatusTextGenerator statusTextGenerator) {
    instance.statusTextGenerator = statusTextGenerator;
  }
}
