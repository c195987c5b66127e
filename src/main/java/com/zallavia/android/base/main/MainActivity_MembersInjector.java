/*
 * Dagger MembersInjector for MainActivity that fills two fields, roomBadgeCounter and
 * deepLinkDispatcher, each from its own Provider. injectMembers calls each provider's get() in
 * turn and hands the result to a matching static inject method that writes the field directly. The
 * static methods can also be called alone, and create is the static factory that takes both
 * providers.
 */
package com.zallavia.android.base.main;

import com.zallavia.common.domain.DeepLinkDispatcher;
import com.zallavia.room.domain.RoomBadgeCounter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RoomBadgeCounter> roomBadgeCounterProvider;

  private final Provider<DeepLinkDispatcher> deepLinkDispatcherProvider;

  public MainActivity_MembersInjector(Provider<RoomBadgeCounter> roomBadgeCounterProvider,
      Provider<DeepLinkDispatcher> deepLinkDispatcherProvider) {
    this.roomBadgeCounterProvider = roomBadgeCounterProvider;
    this.deepLinkDispatcherProvider = deepLinkDispatcherProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<RoomBadgeCounter> roomBadgeCounterProvider,
      Provider<DeepLinkDispatcher> deepLinkDispatcherProvider) {
    return new MainActivity_MembersInjector(roomBadgeCounterProvider, deepLinkDispatcherProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The counter is set first; if the dispatcher provider's get() then throws, roomBadgeCounter
    // stays assigned and deepLinkDispatcher does not.
    injectRoomBadgeCounter(instance, roomBadgeCounterProvider.get());
    injectDeepLinkDispatcher(instance, deepLinkDispatcherProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.main.MainActivity.roomBadgeCounter")
  public static void injectRoomBadgeCounter(MainActivity instance,
      RoomBadgeCounter roomBadgeCounter) {
    // Both fields are written directly, so they must not be private in MainActivity, and each call
    // replaces any earlier value.
    instance.roomBadgeCounter = roomBadgeCounter;
  }

  @InjectedFieldSignature("com.zallavia.android.base.main.MainActivity.deepLinkDispatcher")
  public static void injectDeepLinkDispatcher(MainActivity instance,
      DeepLinkDispatcher deepLinkDispatcher) {
    instance.deepLinkDispatcher = deepLinkDispatcher;
  }
}
