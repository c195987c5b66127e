/*
 * Dagger member injector that fills a popup page fragment's fields from seven providers. Each
 * injectMembers call takes one value from every provider and passes the first four to the base
 * tracker fragment's injector. It sets the remaining three fields through its own static setters.
 * The providers are stored at construction and reused for every instance injected, so each call
 * gets whatever its provider returns at that moment.
 */
package com.zallavia.room.ui.screens.popup;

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
 * Implements MembersInjector, whose single method sets fields on an object that already exists
 * instead of constructing one.
 */
public final class RoomPopupPageFragment_MembersInjector implements MembersInjector<RoomPopupPageFragment> {
  private final Provider<RoomScopeController> roomScopeControllerProvider;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomType> roomTypeProvider;

  /**
   * Only this provider and the two below feed fields declared on the popup fragment itself; the
   * four above feed base-class fields.
   */
  private final Provider<PopupPageViewModelFactory> viewModelFactoryProvider;

  private final Provider<RoomResourceProvider> resourceProvider;

  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  public RoomPopupPageFragment_MembersInjector(
      Provider<RoomScopeController> roomScopeControllerProvider,
      Provider<RoomContentSource> roomContentSourceProvider,
      Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider,
      Provider<PopupPageViewModelFactory> viewModelFactoryProvider,
      Provider<RoomResourceProvider> resourceProvider,
      Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    this.roomScopeControllerProvider = roomScopeControllerProvider;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.roomTypeProvider = roomTypeProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.resourceProvider = resourceProvider;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
  }

  /**
   * Takes the providers in the same order as the constructor and returns the injector typed as the
   * interface.
   */
  public static MembersInjector<RoomPopupPageFragment> create(
      Provider<RoomScopeController> roomScopeControllerProvider,
      Provider<RoomContentSource> roomContentSourceProvider,
      Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider,
      Provider<PopupPageViewModelFactory> viewModelFactoryProvider,
      Provider<RoomResourceProvider> resourceProvider,
      Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    return new RoomPopupPageFragment_MembersInjector(roomScopeControllerProvider, roomContentSourceProvider, analyticServiceProvider, roomTypeProvider, viewModelFactoryProvider, resourceProvider, forceUiUpdaterProvider);
  }

  /**
   * The four base-class fields are set first, then this class's three. Each provider's get is
   * called once per injection. If one throws, fields already assigned stay set.
   */
  @Override
  public void injectMembers(RoomPopupPageFragment instance) {
    RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, roomScopeControllerProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, roomContentSourceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, analyticServiceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, roomTypeProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectResourceProvider(instance, resourceProvider.get());
    injectForceUiUpdater(instance, forceUiUpdaterProvider.get());
  }

  /**
   * The annotation names the field this setter writes. The direct assignment compiles only while
   * that field is visible from this package.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.popup.RoomPopupPageFragment.viewModelFactory")
  public static void injectViewModelFactory(RoomPopupPageFragment instance,
      PopupPageViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Same pattern as the setter above: a plain field write, with no null check on the value.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.popup.RoomPopupPageFragment.resourceProvider")
  public static void injectResourceProvider(RoomPopupPageFragment instance,
      RoomResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.popup.RoomPopupPageFragment.forceUiUpdater")
  public static void injectForceUiUpdater(RoomPopupPageFragment instance,
      ForceUiUpdater forceUiUpdater) {
    instance.forceUiUpdater = forceUiUpdater;
  }
}
