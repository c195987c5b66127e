/*
 * Supplies a ServerLocalizationManager built by the module from a FileHelper, a ZallaviaResources
 * and the User. The three providers are stored at construction and resolved together on each
 * get(), after which the module method runs; no result is cached, so each call repeats all three
 * lookups and the module call.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.base.managerobjects.ServerLocalizationManager;
import com.zallavia.common.helpers.FileHelper;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ServerLocalizationManager, from
 * AppModule.provideServerLocalizationManager(fileHelper, zallaviaResources, user).
 */
public final class AppModule_ProvideServerLocalizationManagerFactory implements Factory<ServerLocalizationManager> {
  private final AppModule module;

  private final Provider<FileHelper> fileHelperProvider;

  private final Provider<ZallaviaResources> zallaviaResourcesProvider;

  private final Provider<User> userProvider;

  public AppModule_ProvideServerLocalizationManagerFactory(AppModule module, Provider<FileHelper> fileHelperProvider, Provider<ZallaviaResources> zallaviaResourcesProvider, Provider<User> userProvider) {
    this.module = module;
    this.fileHelperProvider = fileHelperProvider;
    this.zallaviaResourcesProvider = zallaviaResourcesProvider;
    this.userProvider = userProvider;
  }

  @Override
  public ServerLocalizationManager get() {
    // Java evaluates the arguments left to right, so the providers are resolved in the order file
    // helper, resources, user; a provider that throws stops the later ones from running.
    return provideServerLocalizationManager(module, fileHelperProvider.get(), zallaviaResourcesProvider.get(), userProvider.get());
  }

  public static AppModule_ProvideServerLocalizationManagerFactory create(AppModule module, Provider<FileHelper> fileHelperProvider, Provider<ZallaviaResources> zallaviaResourcesProvider, Provider<User> userProvider) {
    return new AppModule_ProvideServerLocalizationManagerFactory(module, fileHelperProvider, zallaviaResourcesProvider, userProvider);
  }

  /**
   * Lets generated code build the manager from dependencies it already holds, without creating a
   * factory.
   */
  public static ServerLocalizationManager provideServerLocalizationManager(AppModule instance, FileHelper fileHelper, ZallaviaResources zallaviaResources, User user) {
    // A null manager from the module is turned into a NullPointerException rather than handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideServerLocalizationManager(fileHelper, zallaviaResources, user));
  }
}
