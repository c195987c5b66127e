/*
 * Fills the deepLinkDispatcher field of an UpdateMedSuccessBsdActivity for Dagger. create wraps a
 * dispatcher provider in an injector. injectMembers then takes one dispatcher from that provider
 * and passes it to the static injectDeepLinkDispatcher, which writes the field directly.
 */
package com.zallavia.android.base.addmed.views;

import com.zallavia.common.domain.DeepLinkDispatcher;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class UpdateMedSuccessBsdActivity_MembersInjector implements MembersInjector<UpdateMedSuccessBsdActivity> {
  private final Provider<DeepLinkDispatcher> deepLinkDispatcherProvider;

  public UpdateMedSuccessBsdActivity_MembersInjector(
      Provider<DeepLinkDispatcher> deepLinkDispatcherProvider) {
    this.deepLinkDispatcherProvider = deepLinkDispatcherProvider;
  }

  public static MembersInjector<UpdateMedSuccessBsdActivity> create(
      Provider<DeepLinkDispatcher> deepLinkDispatcherProvider) {
    return new UpdateMedSuccessBsdActivity_MembersInjector(deepLinkDispatcherProvider);
  }

  @Override
  public void injectMembers(UpdateMedSuccessBsdActivity instance) {
    // get() is called once for each injected instance, so whether activities share a dispatcher
    // depends on how the provider is scoped.
    injectDeepLinkDispatcher(instance, deepLinkDispatcherProvider.get());
  }

  /**
   * Because this setter is static, a test can call it directly to place any dispatcher without
   * going through the provider.
   */
  @InjectedFieldSignature("com.zallavia.android.base.addmed.views.UpdateMedSuccessBsdActivity.deepLinkDispatcher")
  public static void injectDeepLinkDispatcher(UpdateMedSuccessBsdActivity instance,
      DeepLinkDispatcher deepLinkDispatcher) {
    instance.deepLinkDispatcher = deepLinkDispatcher;
  }
}
