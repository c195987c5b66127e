/*
 * Dagger member injection for TemplateFlowWebFragment, which receives a WebViewModelFactory in its
 * viewModelFactory field. It follows the same shape as the leaflet activity's injector but targets
 * a differently named field.
 */
package com.zallavia.android.base.addmed;

import com.zallavia.common.ui.webview.WebViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TemplateFlowWebFragment_MembersInjector implements MembersInjector<TemplateFlowWebFragment> {
  private final Provider<WebViewModelFactory> viewModelFactoryProvider;

  public TemplateFlowWebFragment_MembersInjector(
      Provider<WebViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TemplateFlowWebFragment> create(
      Provider<WebViewModelFactory> viewModelFactoryProvider) {
    return new TemplateFlowWebFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TemplateFlowWebFragment instance) {
    // Each call fetches from the provider, so the fragment gets whatever factory the binding
    // yields at the moment of injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.TemplateFlowWebFragment.viewModelFactory")
  public static void injectViewModelFactory(TemplateFlowWebFragment instance,
      WebViewModelFactory viewModelFactory) {
    // A null from the provider would be stored as it is, because no check is made here.
    instance.viewModelFactory = viewModelFactory;
  }
}
