/*
 * Builds the host screen's view-model factory from six dependencies: screen data, action
 * resolving, analytics, file access, forced UI updates and contact book checks. create() stores
 * the module with one provider per dependency. Each get() resolves all six and passes them to the
 * module method, whose non-null result is returned. Nothing is cached, so repeated get() calls ask
 * every provider and the module again.
 */
package com.zallavia.room.di.room;

import com.zallavia.common.helpers.FileHelper;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.ContactBookVerifier;
import com.zallavia.room.domain.ForceUiUpdater;
import com.zallavia.room.domain.RoomActionResolver;
import com.zallavia.room.domain.ScreenDataManager;
import com.zallavia.room.ui.screens.host.RoomHostViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for RoomHostViewModelFactory, from
 * RoomProjectModule.provideRoomViewModelFactory(dataProvider, roomActionResolver, analyticService,
 * fileHelper, forceUiUpdater, contactBookVerifier).
 */
public final class RoomProjectModule_ProvideRoomViewModelFactoryFactory implements Factory<RoomHostViewModelFactory> {
  private final RoomProjectModule module;

  private final Provider<ScreenDataManager> dataProvider;

  /**
   * RoomActionResolver also comes through a provider; both the project and the tracker module have
   * a factory for that type in this package.
   */
  private final Provider<RoomActionResolver> roomActionResolverProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<FileHelper> fileHelperProvider;

  private final Provider<ForceUiUpdater> forceUiUpdaterProvider;

  private final Provider<ContactBookVerifier> contactBookVerifierProvider;

  /**
   * Stores providers only; no dependency is resolved until get().
   */
  public RoomProjectModule_ProvideRoomViewModelFactoryFactory(RoomProjectModule module, Provider<ScreenDataManager> dataProvider, Provider<RoomActionResolver> roomActionResolverProvider, Provider<AnalyticService> analyticServiceProvider, Provider<FileHelper> fileHelperProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider, Provider<ContactBookVerifier> contactBookVerifierProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.roomActionResolverProvider = roomActionResolverProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.fileHelperProvider = fileHelperProvider;
    this.forceUiUpdaterProvider = forceUiUpdaterProvider;
    this.contactBookVerifierProvider = contactBookVerifierProvider;
  }

  @Override
  public RoomHostViewModelFactory get() {
    // Argument order must match the module method: data manager, action resolver, analytics, file
    // helper, UI updater, then contact book verifier. Each provider is called once per get(), and
    // a failure in any of them stops the call before the module runs.
    return provideRoomViewModelFactory(module, dataProvider.get(), roomActionResolverProvider.get(), analyticServiceProvider.get(), fileHelperProvider.get(), forceUiUpdaterProvider.get(), contactBookVerifierProvider.get());
  }

  /**
   * Entry point a component uses to wire this binding; it only stores the module and the six
   * providers.
   */
  public static RoomProjectModule_ProvideRoomViewModelFactoryFactory create(RoomProjectModule module, Provider<ScreenDataManager> dataProvider, Provider<RoomActionResolver> roomActionResolverProvider, Provider<AnalyticService> analyticServiceProvider, Provider<FileHelper> fileHelperProvider, Provider<ForceUiUpdater> forceUiUpdaterProvider, Provider<ContactBookVerifier> contactBookVerifierProvider) {
    return new RoomProjectModule_ProvideRoomViewModelFactoryFactory(module, dataProvider, roomActionResolverProvider, analyticServiceProvider, fileHelperProvider, forceUiUpdaterProvider, contactBookVerifierProvider);
  }

  /**
   * Static form for callers that already hold all six dependencies; a null from the module raises
   * an exception rather than being returned.
   */
  public static RoomHostViewModelFactory provideRoomViewModelFactory(RoomProjectModule instance, ScreenDataManager dataProvider, RoomActionResolver roomActionResolver, AnalyticService analyticService, FileHelper fileHelper, ForceUiUpdater forceUiUpdater, ContactBookVerifier contactBookVerifier) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomViewModelFactory(dataProvider, roomActionResolver, analyticService, fileHelper, forceUiUpdater, contactBookVerifier));
  }
}
