/*
 * Dagger member injector that sets six fields on a web room fragment from stored providers. Each
 * injectMembers call takes one value from every provider and routes the first four through the
 * base tracker fragment's injector. It assigns the web view model factory and project parameters
 * directly. It follows the same pattern as the popup page injector, differing only in the two
 * fields specific to this fragment.
 */
package com.zallavia.room.ui.screens.web;

import com.zallavia.common.ui.webview.WebViewModelFactory;
import com.zallavia.room.di.room.RoomType;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.RoomContentSource;
import com.zallavia.room.model.ProjectParams;
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment_MembersInjector;
import com.zallavia.room.ui.screens.base.RoomScopeController;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RoomWebFragment_MembersInjector implements MembersInjector<RoomWebFragment> {
  private final Provider<RoomScopeController> roomScopeControllerProvider;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<RoomType> roomTypeProvider;

  /**
   * Supplies the web view model factory type from the common UI package, not one from the room
   * screens.
   */
  private final Provider<WebViewModelFactory> viewModelFactoryProvider;

  /**
   * The fragment keeps whatever this provider returns at injection time.
   */
  private final Provider<ProjectParams> projectParamsProvider;

  public RoomWebFragment_MembersInjector(
      Provider<RoomScopeController> roomScopeControllerProvider,
      Provider<RoomContentSource> roomContentSourceProvider,
      Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider,
      Provider<WebViewModelFactory> viewModelFactoryProvider,
      Provider<ProjectParams> projectParamsProvider) {
    this.roomScopeControllerProvider = roomScopeControllerProvider;
    this.roomContentSourceProvider = roomContentSourceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.roomTypeProvider = roomTypeProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.projectParamsProvider = projectParamsProvider;
  }

  /**
   * Returns the injector under its interface type; the arguments must follow the constructor's
   * order.
   */
  public static MembersInjector<RoomWebFragment> create(
      Provider<RoomScopeController> roomScopeControllerProvider,
      Provider<RoomContentSource> roomContentSourceProvider,
      Provider<AnalyticService> analyticServiceProvider, Provider<RoomType> roomTypeProvider,
      Provider<WebViewModelFactory> viewModelFactoryProvider,
      Provider<ProjectParams> projectParamsProvider) {
    return new RoomWebFragment_MembersInjector(roomScopeControllerProvider, roomContentSourceProvider, analyticServiceProvider, roomTypeProvider, viewModelFactoryProvider, projectParamsProvider);
  }

  /**
   * Base-class fields are assigned before fragment-specific ones, one provider get each. If any
   * provider throws, the fields set before it remain and the rest stay unset.
   */
  @Override
  public void injectMembers(RoomWebFragment instance) {
    RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, roomScopeControllerProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, roomContentSourceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, analyticServiceProvider.get());
    RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, roomTypeProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProjectParams(instance, projectParamsProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.room.ui.screens.web.RoomWebFragment.viewModelFactory")
  public static void injectViewModelFactory(RoomWebFragment instance,
      WebViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The annotation records the target field by its fully qualified name. The direct assignment
   * requires that field to be visible from this package.
   */
  @InjectedFieldSignature("com.zallavia.room.ui.screens.web.RoomWebFragment.projectParams")
  public static void injectProjectParams(RoomWebFragment instance, ProjectParams projectParams) {
    instance.projectParams = projectParams;
  }
}
