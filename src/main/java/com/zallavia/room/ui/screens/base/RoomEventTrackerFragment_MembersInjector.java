/*
 * Fills the four injected fields of a RoomEventTrackerFragment: scope controller, content source,
 * analytics service and room type. injectMembers resolves each provider once per call and writes
 * the result through a static per-field method. Those static methods are public so that injectors
 * of subclasses, such as RoomSelectionFragment_MembersInjector, can reuse them for the inherited
 * fields.
 */
package com.zallavia.room.ui.screens.base;

import com.zallavia.room.di.room.RoomType;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.RoomContentSource;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of RoomEventTrackerFragment from their providers.
 */
public final class RoomEventTrackerFragment_MembersInjector implements MembersInjector<RoomEventTrackerFragment> {
  private final Provider<RoomScopeController> roomScopeControllerProvider;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomType> roomTypeProvider;

  /**
   * Only stores the providers; no provider is asked until injectMembers runs.
   */
  public RoomEventTrackerFragment_MembersInjector(Provider<RoomScopeController> roomScopeControllerProvider, Provider<RoomContentSource> roomContentSourceProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider) {
    this.roomScopeControllerProvider = roomScopeControllerProvider;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.roomTypeProvider = roomTypeProvider;
  }

  public static MembersInjector<RoomEventTrackerFragment> create(Provider<RoomScopeController> roomScopeControllerProvider, Provider<RoomContentSource> roomContentSourceProvider, Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider) {
    return new RoomEventTrackerFragment_MembersInjector(roomScopeControllerProvider, roomContentSourceProvider, analyticServiceProvider, roomTypeProvider);
  }

  @Override
  public void injectMembers(RoomEventTrackerFragment instance) {
    // Fields are set in this order, with one provider call each. If a provider throws, the fields
    // after it stay unset on the instance.
    injectRoomScopeController(instance, roomScopeControllerProvider.get());
    injectRoomContentSource(instance, roomContentSourceProvider.get());
    injectAnalyticService(instance, analyticServiceProvider.get());
    injectRoomType(instance, roomTypeProvider.get());
  }

  /**
   * The annotation names the field this method writes. The field is assigned directly from another
   * class, so it cannot be private in RoomEventTrackerFragment.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.base.RoomEventTrackerFragment.roomScopeController")
  public static void injectRoomScopeController(RoomEventTrackerFragment instance, RoomScopeController roomScopeController) {
    instance.roomScopeController = roomScopeController;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.base.RoomEventTrackerFragment.roomContentSource")
  public static void injectRoomContentSource(RoomEventTrackerFragment instance, RoomContentSource roomContentSource) {
    instance.roomContentSource = roomContentSource;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.base.RoomEventTrackerFragment.analyticService")
  public static void injectAnalyticService(RoomEventTrackerFragment instance, AnalyticService analyticService) {
    instance.analyticService = analyticService;
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.base.RoomEventTrackerFragment.roomType")
  public static void injectRoomType(RoomEventTrackerFragment instance, RoomType roomType) {
    // Assigns whatever the provider returned; no check is made here.
    instance.roomType = roomType;
  }
}
