/*
 * Injects two fields into a TemplateFlowActivity through Dagger. The constructor keeps one
 * Provider for RoomScopeController and one for DeepLinkDispatcher, and injectMembers asks each for
 * a value and writes it through the matching static setter. The two assignments are independent of
 * each other.
 */
package com.zallavia.android.base.addmed;

import com.zallavia.common.domain.DeepLinkDispatcher;
import com.zallavia.room.ui.screens.base.RoomScopeController;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TemplateFlowActivity_MembersInjector implements MembersInjector<TemplateFlowActivity> {
  private final Provider<RoomScopeController> roomScopeControllerProvider;

  private final Provider<DeepLinkDispatcher> deepLinkDispatcherProvider;

  public TemplateFlowActivity_MembersInjector(
      Provider<RoomScopeController> roomScopeControllerProvider,
      Provider<DeepLinkDispatcher> deepLinkDispatcherProvider) {
    this.roomScopeControllerProvider = roomScopeControllerProvider;
    this.deepLinkDispatcherProvider = deepLinkDispatcherProvider;
  }

  public static MembersInjector<TemplateFlowActivity> create(
      Provider<RoomScopeController> roomScopeControllerProvider,
      Provider<DeepLinkDispatcher> deepLinkDispatcherProvider) {
    return new TemplateFlowActivity_MembersInjector(roomScopeControllerProvider, deepLinkDispatcherProvider);
  }

  @Override
  public void injectMembers(TemplateFlowActivity instance) {
    // The room scope controller is fetched and assigned first. If this provider throws, the next
    // line never runs and deepLinkDispatcher is not set.
    injectRoomScopeController(instance, roomScopeControllerProvider.get());
    injectDeepLinkDispatcher(instance, deepLinkDispatcherProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.TemplateFlowActivity.roomScopeController")
  public static void injectRoomScopeController(TemplateFlowActivity instance,
      RoomScopeController roomScopeController) {
    // This is a plain field assignment from another class, so the field in TemplateFlowActivity
    // must be non-private and reachable from this package.
    instance.roomScopeController = roomScopeController;
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.TemplateFlowActivity.deepLinkDispatcher")
  public static void injectDeepLinkDispatcher(TemplateFlowActivity instance,
      DeepLinkDispatcher deepLinkDispatcher) {
    // A caller can use this static setter on its own to supply a dispatcher without going through
    // a Provider.
    instance.deepLinkDispatcher = deepLinkDispatcher;
  }
}
