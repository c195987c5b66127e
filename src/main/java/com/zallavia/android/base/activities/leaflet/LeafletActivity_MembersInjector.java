/*
 * Dagger member injection for LeafletActivity: the injector keeps a Provider of
 * WebViewModelFactory from construction, and injectMembers asks it for an instance and stores that
 * in the activity's webViewModelFactory field.
 */
package com.zallavia.android.base.activities.leaflet;

import com.zallavia.common.ui.webview.WebViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LeafletActivity_MembersInjector implements MembersInjector<LeafletActivity> {
  /**
   * This provider is queried once per injectMembers call, so its binding decides whether each
   * activity gets a fresh factory or a shared one.
   */
  private final Provider<WebViewModelFactory> webViewModelFactoryProvider;

  public LeafletActivity_MembersInjector(Provider<WebViewModelFactory> webViewModelFactoryProvider) {
    this.webViewModelFactoryProvider = webViewModelFactoryProvider;
  }

  public static MembersInjector<LeafletActivity> create(
      Provider<WebViewModelFactory> webViewModelFactoryProvider) {
    return new LeafletActivity_MembersInjector(webViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LeafletActivity instance) {
    injectWebViewModelFactory(instance, webViewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.leaflet.LeafletActivity.webViewModelFactory")
  public static void injectWebViewModelFactory(LeafletActivity instance,
      WebViewModelFactory webViewModelFactory) {
    // The factory is assigned as received, with no null check.
    instance.webViewModelFactory = webViewModelFactory;
  }
}
