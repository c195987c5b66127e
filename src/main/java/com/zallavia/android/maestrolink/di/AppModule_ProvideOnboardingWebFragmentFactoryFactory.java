/*
 * Assembles a WebViewModelFactory from four collaborators: a UrlResolver, a
 * NetworkConnectivityProvider, a RoomResourceProvider and a FileHelper. Each is held behind a
 * provider and resolved only inside get(). get() fetches them in that order, following Java's
 * left-to-right evaluation of arguments, and passes them positionally to the module's
 * provideOnboardingWebFragmentFactory. The static helper then rejects a null return with a
 * NullPointerException. The factory keeps no state beyond the module and the four providers.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.common.domain.NetworkConnectivityProvider;
import com.zallavia.common.domain.RoomResourceProvider;
import com.zallavia.common.domain.UrlResolver;
import com.zallavia.common.helpers.FileHelper;
import com.zallavia.common.ui.webview.WebViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for WebViewModelFactory, from
 * AppModule.provideOnboardingWebFragmentFactory(urlResolver, networkConnectivityProvider,
 * resourceProvider, fileHelper).
 */
public final class AppModule_ProvideOnboardingWebFragmentFactoryFactory implements Factory<WebViewModelFactory> {
  private final AppModule module;

  private final Provider<UrlResolver> urlResolverProvider;

  /**
   * Resolved second in get(), after the URL resolver, and passed as the second argument.
   */
  private final Provider<NetworkConnectivityProvider> networkConnectivityProvider;

  /**
   * Supplies the RoomResourceProvider passed as the third argument.
   */
  private final Provider<RoomResourceProvider> resourceProvider;

  /**
   * Supplies the FileHelper passed last.
   */
  private final Provider<FileHelper> fileHelperProvider;

  public AppModule_ProvideOnboardingWebFragmentFactoryFactory(AppModule module, Provider<UrlResolver> urlResolverProvider, Provider<NetworkConnectivityProvider> networkConnectivityProvider, Provider<RoomResourceProvider> resourceProvider, Provider<FileHelper> fileHelperProvider) {
    this.module = module;
    this.urlResolverProvider = urlResolverProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
    this.resourceProvider = resourceProvider;
    this.fileHelperProvider = fileHelperProvider;
  }

  @Override
  public WebViewModelFactory get() {
    return provideOnboardingWebFragmentFactory(module, urlResolverProvider.get(), networkConnectivityProvider.get(), resourceProvider.get(), fileHelperProvider.get());
  }

  public static AppModule_ProvideOnboardingWebFragmentFactoryFactory create(AppModule module, Provider<UrlResolver> urlResolverProvider, Provider<NetworkConnectivityProvider> networkConnectivityProvider, Provider<RoomResourceProvider> resourceProvider, Provider<FileHelper> fileHelperProvider) {
    return new AppModule_ProvideOnboardingWebFragmentFactoryFactory(module, urlResolverProvider, networkConnectivityProvider, resourceProvider, fileHelperProvider);
  }

  public static WebViewModelFactory provideOnboardingWebFragmentFactory(AppModule instance, UrlResolver urlResolver, NetworkConnectivityProvider networkConnectivityProvider, RoomResourceProvider resourceProvider, FileHelper fileHelper) {
    // Argument order must follow the module method's parameter list: resolver, connectivity,
    // resources, file helper. A null result throws.
    return Preconditions.checkNotNullFromProvides(instance.provideOnboardingWebFragmentFactory(urlResolver, networkConnectivityProvider, resourceProvider, fileHelper));
  }
}
