/*
 * Fills every injected field of a RoomSelectionFragment, six in all. It keeps its own providers
 * for the four fields inherited from RoomEventTrackerFragment and delegates those writes to that
 * class's static injector methods. This requires RoomSelectionFragment to be a
 * RoomEventTrackerFragment. It then writes the view model factory and UI updater fields itself.
 */
package com.zallavia.room.ui.screens.comparison;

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
 * Injects the fields of RoomSelectionFragment: those declared on RoomEventTrackerFragment through
 * RoomEventTrackerFragment_MembersInjector, then its own.
 */
public final class RoomSelectionFragment_MembersInjector implements MembersInjector<RoomSelectionFragment> {
  /**
   * The first four providers mirror those of RoomEventTrackerFragment_MembersInjector and feed the
   * same fields; they are held here instead of through an instance of that injector.
   */
  private final Provider<RoomScopeController> roomScopeControllerProvider;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomType> roomTypeProvider;

  private final Provider<RoomSelectionViewModelFactory> viewModelFactoryProvider;

  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  /**
   * Argument order matters to callers of create(): the four base-class providers come first, then
   * the two for this class.
   */
  public RoomSelectionFragment_MembersInjector(Provider<RoomScopeController> roomScopeControllerProvider, Provider<RoomContentSource> roomContentSourceProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider, Provider<RoomSelectionViewModelFactory> viewModelFactoryProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    this.roomScopeControllerProvider = roomScopeControllerProvider;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.roomTypeProvider = roomTypeProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
  }

  public static MembersInjector<RoomSelectionFragment> create(Provider<RoomScopeController> roomScopeControllerProvider, Provider<RoomContentSource> roomContentSourceProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider, Provider<RoomSelectionViewModelFactory> viewModelFactoryProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider) {
    return new RoomSelectionFragment_MembersInjector(roomScopeControllerProvider, roomContentSourceProvider, analyticServiceProvider, roomTypeProvider, viewModelFactoryProvider, forceUiUpdaterProvider);
  }

  @Override
  public void injectMembers(RoomSelectionFragment instance) {
    // Inherited fields are written first, in the same order the base injector uses, so the base
    // state is in place before this class's own fields.
    RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, roomScopeControllerProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, roomContentSourceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, analyticServiceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, roomTypeProvider.get());
    // This class's own fields come after the base ones, so a failing provider here leaves the base
    // fields already set.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectForceUiUpdater(instance, forceUiUpdaterProvider.get());
  }

  /**
   * Names the field written below; it is assigned directly, so it must be visible to this package.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.comparison.RoomSelectionFragment.viewModelFactory")
  public static void injectViewModelFactory(RoomSelectionFragment instance, RoomSelectionViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.comparison.RoomSelectionFragment.forceUiUpdater")
  public static void injectForceUiUpdater(RoomSelectionFragment instance, ForceUiUpdater forceUiUpdater) {
    // Stored as returned by the provider, without a null check.
    instance.forceUiUpdater = forceUiUpdater;
  }
}
