/*
 * Fills a RoomMainFragment's injected fields from seven Providers stored at construction.
 * injectMembers first routes four values through RoomEventTrackerFragment_MembersInjector's static
 * setters for the fields the base fragment declares, then writes three of the fragment's own
 * fields through this class's setters. Each call asks every provider for a value once. The
 * structure mirrors RoomInnerFragment_MembersInjector minus its dialog-manager field, so a field
 * added to the base fragment needs a matching provider and call in both classes.
 */
package com.zallavia.room.ui.screens.main;

import com.zallavia.common.domain.RoomResourceProvider;
import com.zallavia.room.di.room.RoomType;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.ForceUiUpdater;
import com.zallavia.room.domain.RoomContentSource;
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment_MembersInjector;
import com.zallavia.room.ui.screens.base.RoomScopeController;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the fields of RoomMainFragment: those declared on RoomEventTrackerFragment through
 * RoomEventTrackerFragment_MembersInjector, then its own.
 */
public final class RoomMainFragment_MembersInjector implements MembersInjector<RoomMainFragment> {
  private final Provider<RoomScopeController> roomScopeControllerProvider;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomType> roomTypeProvider;

  /**
   * The view-model factory type is specific to the main screen, which is why this provider's type
   * differs from the inner fragment's even though the field name matches.
   */
  private final Provider<RoomMainViewModelFactory> viewModelFactoryProvider;

  private final Provider<RoomResourceProvider> resourceProvider;

  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  /**
   * The parameter order is fixed: base-fragment providers first, then own ones. It must agree with
   * create, which forwards its arguments unchanged.
   */
  public RoomMainFragment_MembersInjector(Provider<RoomScopeController> roomScopeControllerProvider, Provider<RoomContentSource> roomContentSourceProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider, Provider<RoomMainViewModelFactory> viewModelFactoryProvider, Provider<RoomResourceProvider> resourceProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    this.roomScopeControllerProvider = roomScopeControllerProvider;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.roomTypeProvider = roomTypeProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.resourceProvider = resourceProvider;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
  }

  public static MembersInjector<RoomMainFragment> create(Provider<RoomScopeController> roomScopeControllerProvider, Provider<RoomContentSource> roomContentSourceProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider, Provider<RoomMainViewModelFactory> viewModelFactoryProvider, Provider<RoomResourceProvider> resourceProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    return new RoomMainFragment_MembersInjector(roomScopeControllerProvider, roomContentSourceProvider, analyticServiceProvider, roomTypeProvider, viewModelFactoryProvider, resourceProvider, forceUiUpdaterProvider);
  }

  /**
   * The base-class setters run first, then the own ones. Each assignment is independent, so the
   * order matters only if some provider's get has side effects.
   */
  @Override
  public void injectMembers(RoomMainFragment instance) {
    RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, roomScopeControllerProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, roomContentSourceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, analyticServiceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, roomTypeProvider.get());
    // These three setters write fields declared on RoomMainFragment itself. They can do so only
    // because those fields are not private and this class is in the same package.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectResourceProvider(instance, resourceProvider.get());
    injectForceUiUpdater(instance, forceUiUpdaterProvider.get());
  }

  /**
   * The annotation names the exact field written. The assignment accepts null and overwrites any
   * value set earlier.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.main.RoomMainFragment.viewModelFactory")
  public static void injectViewModelFactory(RoomMainFragment instance, RoomMainViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.main.RoomMainFragment.resourceProvider")
  public static void injectResourceProvider(RoomMainFragment instance, RoomResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.main.RoomMainFragment.forceUiUpdater")
  public static void injectForceUiUpdater(RoomMainFragment instance, ForceUiUpdater forceUiUpdater) {
    instance.forceUiUpdater = forceUiUpdater;
  }
}
