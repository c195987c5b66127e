/*
 * Fills the encryptionKeyManager field of an EncryptionKeysResponseHandler from a Dagger Provider.
 * A component either builds the injector with create or the constructor and then calls
 * injectMembers on each handler instance, or it calls the static injectEncryptionKeyManager
 * directly with a value it already holds.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import com.zallavia.android.maestrolink.di.implementaions.EncryptionKeyManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EncryptionKeysResponseHandler_MembersInjector implements MembersInjector<EncryptionKeysResponseHandler> {
  /**
   * Queried once per injectMembers call, so each injected instance receives whatever the provider
   * returns at that moment, whether that is a shared object or a new one.
   */
  private final Provider<EncryptionKeyManager> encryptionKeyManagerProvider;

  public EncryptionKeysResponseHandler_MembersInjector(
      Provider<EncryptionKeyManager> encryptionKeyManagerProvider) {
    this.encryptionKeyManagerProvider = encryptionKeyManagerProvider;
  }

  public static MembersInjector<EncryptionKeysResponseHandler> create(
      Provider<EncryptionKeyManager> encryptionKeyManagerProvider) {
    return new EncryptionKeysResponseHandler_MembersInjector(encryptionKeyManagerProvider);
  }

  @Override
  public void injectMembers(EncryptionKeysResponseHandler instance) {
    injectEncryptionKeyManager(instance, encryptionKeyManagerProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.EncryptionKeysResponseHandler.encryptionKeyManager")
  public static void injectEncryptionKeyManager(EncryptionKeysResponseHandler instance,
      EncryptionKeyManager encryptionKeyManager) {
    // Assigns the field directly, which requires it to be visible from this package; the value is
    // stored as given, null included.
    instance.encryptionKeyManager = encryptionKeyManager;
  }
}
