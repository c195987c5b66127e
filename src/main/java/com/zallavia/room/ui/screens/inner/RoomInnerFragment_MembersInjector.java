/*
 * Fills a RoomInnerFragment's injected fields from eight Providers stored at construction.
 * injectMembers first passes four values to RoomEventTrackerFragment_MembersInjector's static
 * setters, which write fields declared on the base fragment. It then sets the fragment's own four
 * fields through the public static setters below. Each injectMembers call asks every provider for
 * a value once, so whether two fragments share an instance is decided by the providers and not
 * here.
 */
package com.zallavia.room.ui.screens.inner;

import com.zallavia.common.domain.RoomResourceProvider;
import com.zallavia.room.di.room.RoomType;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.ForceUiUpdater;
import com.zallavia.room.domain.RoomContentSource;
import com.zallavia.room.helpers.RoomDialogManager;
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment_MembersInjector;
import com.zallavia.room.ui.screens.base.RoomScopeController;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the fields of RoomInnerFragment: those declared on RoomEventTrackerFragment through
 * RoomEventTrackerFragment_MembersInjector, then its own.
 */
public final class RoomInnerFragment_MembersInjector implements MembersInjector<RoomInnerFragment> {
  /**
   * The first four providers feed fields declared on the base fragment; the last four feed fields
   * that RoomInnerFragment declares itself.
   */
  private final Provider<RoomScopeController> roomScopeControllerProvider;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomType> roomTypeProvider;

  private final Provider<RoomInnerViewModelFactory> viewModelFactoryProvider;

  private final Provider<RoomResourceProvider> resourceProvider;

  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  private final Provider<RoomDialogManager> roomDialogManagerProvider;

  /**
   * Only stores the providers and never calls them, so no dependency is resolved until
   * injectMembers runs.
   */
  public RoomInnerFragment_MembersInjector(Provider<RoomScopeController> roomScopeControllerProvider, Provider<RoomContentSource> roomContentSourceProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider, Provider<RoomInnerViewModelFactory> viewModelFactoryProvider, Provider<RoomResourceProvider> resourceProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider, Provider<RoomDialogManager> roomDialogManagerProvider) {
    this.roomScopeControllerProvider = roomScopeControllerProvider;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.roomTypeProvider = roomTypeProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.resourceProvider = resourceProvider;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
    this.roomDialogManagerProvider = roomDialogManagerProvider;
  }

  /**
   * Does the same as the constructor. Each parameter is a Provider of a different type, so passing
   * two arguments in the wrong order fails to compile instead of silently crossing fields.
   */
  public static MembersInjector<RoomInnerFragment> create(Provider<RoomScopeController> roomScopeControllerProvider, Provider<RoomContentSource> roomContentSourceProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider, Provider<RoomInnerViewModelFactory> viewModelFactoryProvider, Provider<RoomResourceProvider> resourceProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider, Provider<RoomDialogManager> roomDialogManagerProvider) {
    return new RoomInnerFragment_MembersInjector(roomScopeControllerProvider, roomContentSourceProvider, analyticServiceProvider, roomTypeProvider, viewModelFactoryProvider, resourceProvider, forceUiUpdaterProvider, roomDialogManagerProvider);
  }

  /**
   * Base-class fields are written before the fragment's own. The instance must be non-null,
   * because every own setter dereferences it to assign a field.
   */
  @Override
  public void injectMembers(RoomInnerFragment instance) {
    RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, roomScopeControllerProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, roomContentSourceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, analyticServiceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, roomTypeProvider.get());
    // From here on the setters belong to this class and write RoomInnerFragment's fields directly,
    // which works only because those fields are not private and this class shares their package.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectResourceProvider(instance, resourceProvider.get());
    injectForceUiUpdater(instance, forceUiUpdaterProvider.get());
    injectRoomDialogManager(instance, roomDialogManagerProvider.get());
  }

  /**
   * The annotation records the fully qualified field that this setter writes. The setter assigns
   * whatever it is given, null included, with no check.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.inner.RoomInnerFragment.viewModelFactory")
  public static void injectViewModelFactory(RoomInnerFragment instance, RoomInnerViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Same pattern as injectViewModelFactory: a direct field write with no check, usable on its own
   * without going through a provider.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.inner.RoomInnerFragment.resourceProvider")
  public static void injectResourceProvider(RoomInnerFragment instance, RoomResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.inner.RoomInnerFragment.forceUiUpdater")
  public static void injectForceUiUpdater(RoomInnerFragment instance, ForceUiUpdater forceUiUpdater) {
    instance.forceUiUpdater = forceUiUpdater;
  }

  /**
   * This field is the one that RoomMainFragment_MembersInjector doesn't have; apart from it, the
   * two injectors fill the same set of fields.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.inner.RoomInnerFragment.roomDialogManager")
  public static void injectRoomDialogManager(RoomInnerFragment instance, RoomDialogManager roomDialogManager) {
    instance.roomDialogManager = roomDialogManager;
  }
}
