/*
 * Fills the six injected fields of a RoomHostFragment: the RoomHostViewModelFactory, dialog
 * manager, project parameters, analytics service, deep link dispatcher and scope controller. It
 * calls no other injector, and every field signature names RoomHostFragment itself. injectMembers
 * resolves each provider once and writes each value through a public static method. Code that
 * already holds a value can also call that method directly.
 */
package com.zallavia.room.ui.screens.host;

import com.zallavia.common.domain.DeepLinkDispatcher;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.helpers.RoomDialogManager;
import com.zallavia.room.model.ProjectParams;
import com.zallavia.room.ui.screens.base.RoomScopeController;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of RoomHostFragment from their providers.
 */
public final class RoomHostFragment_MembersInjector implements MembersInjector<RoomHostFragment> {
  /**
   * Supplies the view model factory of the type that
   * RoomTrackerModule_ProvideRoomViewModelFactoryFactory produces; which provider backs it is up
   * to the wiring code.
   */
  private final Provider<RoomHostViewModelFactory> viewModelFactoryProvider;

  private final Provider<RoomDialogManager> roomDialogManagerProvider;

  private final Provider<ProjectParams> projectParamsProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<DeepLinkDispatcher> deepLinkDispatcherProvider;

  private final Provider<RoomScopeController> roomScopeControllerProvider;

  /**
   * Stores the six providers without calling them; the parameter order matches create() and the
   * order of the injector methods.
   */
  public RoomHostFragment_MembersInjector(Provider<RoomHostViewModelFactory> viewModelFactoryProvider, Provider<RoomDialogManager> roomDialogManagerProvider, Provider<ProjectParams> projectParamsProvider, Provider<AnalyticService> analyticServiceProvider, Provider<DeepLinkDispatcher> deepLinkDispatcherProvider, Provider<RoomScopeController> roomScopeControllerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.roomDialogManagerProvider = roomDialogManagerProvider;
    this.projectParamsProvider = projectParamsProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.deepLinkDispatcherProvider = deepLinkDispatcherProvider;
    this.roomScopeControllerProvider = roomScopeControllerProvider;
  }

  public static MembersInjector<RoomHostFragment> create(Provider<RoomHostViewModelFactory> viewModelFactoryProvider, Provider<RoomDialogManager> roomDialogManagerProvider, Provider<ProjectParams> projectParamsProvider, Provider<AnalyticService> analyticServiceProvider, Provider<DeepLinkDispatcher> deepLinkDispatcherProvider, Provider<RoomScopeController> roomScopeControllerProvider) {
    return new RoomHostFragment_MembersInjector(viewModelFactoryProvider, roomDialogManagerProvider, projectParamsProvider, analyticServiceProvider, deepLinkDispatcherProvider, roomScopeControllerProvider);
  }

  @Override
  public void injectMembers(RoomHostFragment instance) {
    // Each provider is asked exactly once per injectMembers call, in this fixed order: the view
    // model factory first and the scope controller last. A throwing provider leaves the later
    // fields unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectRoomDialogManager(instance, roomDialogManagerProvider.get());
    injectProjectParams(instance, projectParamsProvider.get());
    injectAnalyticService(instance, analyticServiceProvider.get());
    injectDeepLinkDispatcher(instance, deepLinkDispatcherProvider.get());
    injectRoomScopeController(instance, roomScopeControllerProvider.get());
  }

  /**
   * Names RoomHostFragment.viewModelFactory as the written field; because it is assigned directly,
   * the field must be at least package-visible.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.host.RoomHostFragment.viewModelFactory")
  public static void injectViewModelFactory(RoomHostFragment instance, RoomHostViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.host.RoomHostFragment.roomDialogManager")
  public static void injectRoomDialogManager(RoomHostFragment instance, RoomDialogManager roomDialogManager) {
    instance.roomDialogManager = roomDialogManager;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.host.RoomHostFragment.projectParams")
  public static void injectProjectParams(RoomHostFragment instance, ProjectParams projectParams) {
    // Assigns the provider's ProjectParams as returned, with no copy or null check here.
    instance.projectParams = projectParams;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.host.RoomHostFragment.analyticService")
  public static void injectAnalyticService(RoomHostFragment instance, AnalyticService analyticService) {
    instance.analyticService = analyticService;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.host.RoomHostFragment.deepLinkDispatcher")
  public static void injectDeepLinkDispatcher(RoomHostFragment instance, DeepLinkDispatcher deepLinkDispatcher) {
    instance.deepLinkDispatcher = deepLinkDispatcher;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.host.RoomHostFragment.roomScopeController")
  public static void injectRoomScopeController(RoomHostFragment instance, RoomScopeController roomScopeController) {
    // Like the other writers, this is a plain assignment, so calling it again replaces the earlier
    // value.
    instance.roomScopeController = roomScopeController;
  }
}
