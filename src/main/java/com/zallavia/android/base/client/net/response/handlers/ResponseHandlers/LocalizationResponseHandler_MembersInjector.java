/*
 * Sets the serverLocalizationManager field of a LocalizationResponseHandler from a Dagger
 * Provider. The injector is built once through create or the constructor and applied with
 * injectMembers to each handler instance, which calls the static setter. The setter is also
 * callable on its own when the manager is already at hand.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import com.zallavia.android.base.managerobjects.ServerLocalizationManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LocalizationResponseHandler_MembersInjector implements MembersInjector<LocalizationResponseHandler> {
  /**
   * get is called on every injectMembers call, so each handler receives whatever instance the
   * provider hands out at that moment.
   */
  private final Provider<ServerLocalizationManager> serverLocalizationManagerProvider;

  public LocalizationResponseHandler_MembersInjector(
      Provider<ServerLocalizationManager> serverLocalizationManagerProvider) {
    this.serverLocalizationManagerProvider = serverLocalizationManagerProvider;
  }

  public static MembersInjector<LocalizationResponseHandler> create(
      Provider<ServerLocalizationManager> serverLocalizationManagerProvider) {
    return new LocalizationResponseHandler_MembersInjector(serverLocalizationManagerProvider);
  }

  @Override
  public void injectMembers(LocalizationResponseHandler instance) {
    injectServerLocalizationManager(instance, serverLocalizationManagerProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.LocalizationResponseHandler.serverLocalizationManager")
  public static void injectServerLocalizationManager(LocalizationResponseHandler instance,
      ServerLocalizationManager serverLocalizationManager) {
    // Direct field write that needs package-level access to the field; the argument is stored
    // unchanged, null included.
    instance.serverLocalizationManager = serverLocalizationManager;
  }
}
