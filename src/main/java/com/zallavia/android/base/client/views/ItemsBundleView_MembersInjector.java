/*
 * Sets the statusTextGenerator field of an ItemsBundleView from a Provider. injectMembers asks the
 * provider for a value on every call, so whether views share one generator depends on that
 * provider.
 */
package com.zallavia.android.base.client.views;

import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ItemsBundleView_MembersInjector implements MembersInjector<ItemsBundleView> {
  private final Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider;

  public ItemsBundleView_MembersInjector(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    this.statusTextGeneratorProvider = statusTextGeneratorProvider;
  }

  public static MembersInjector<ItemsBundleView> create(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    return new ItemsBundleView_MembersInjector(statusTextGeneratorProvider);
  }

  @Override
  public void injectMembers(ItemsBundleView instance) {
    injectStatusTextGenerator(instance, statusTextGeneratorProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.views.ItemsBundleView.statusTextGenerator")
  public static void injectStatusTextGenerator(ItemsBundleView instance,
      MesItemStatusTextGenerator statusTextGenerator) {
    // Writes the public field directly, so this can also be called with a generator already at
    // hand, without a provider.
    instance.statusTextGenerator = statusTextGenerator;
  }
}
