/*
 * get pulls a TemplateFlowNetworkCaller from the provider and passes it to newInstance, so each
 * call builds a new view model. newInstance takes the caller directly for code that already holds
 * one, and create wraps a provider into a factory.
 */
package com.zallavia.android.base.addmed.templates.autocomplete;

import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory building AutocompleteTemplateViewModel through its @Inject
 * constructor(networkCaller).
 */
public final class AutocompleteTemplateViewModel_Factory implements Factory<AutocompleteTemplateViewModel> {
  private final Provider<TemplateFlowNetworkCaller> networkCallerProvider;

  public AutocompleteTemplateViewModel_Factory(Provider<TemplateFlowNetworkCaller> networkCallerProvider) {
    this.networkCallerProvider = networkCallerProvider;
  }

  @Override
  public AutocompleteTemplateViewModel get() {
    // The caller is fetched on each get rather than cached here, so its own scope decides whether
    // view models share one.
    return newInstance(networkCallerProvider.get());
  }

  public static AutocompleteTemplateViewModel_Factory create(Provider<TemplateFlowNetworkCaller> networkCallerProvider) {
    return new AutocompleteTemplateViewModel_Factory(networkCallerProvider);
  }

  public static AutocompleteTemplateViewModel newInstance(TemplateFlowNetworkCaller networkCaller) {
    return new AutocompleteTemplateViewModel(networkCaller);
  }
}
