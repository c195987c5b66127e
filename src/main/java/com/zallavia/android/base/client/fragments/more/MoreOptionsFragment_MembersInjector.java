/*
 * Sets the viewModelFactory field of a MoreOptionsFragment from a held Provider, following
 * Dagger's MembersInjector contract. injectMembers takes one factory from the provider on each
 * call and passes it to the static injectViewModelFactory, which only assigns the field and can
 * also be called directly.
 */
package com.zallavia.android.base.client.fragments.more;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MoreOptionsFragment_MembersInjector implements MembersInjector<MoreOptionsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MoreOptionsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MoreOptionsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MoreOptionsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MoreOptionsFragment instance) {
    // This must run before MoreOptionsFragment.onCreate, which hands this factory to
    // ViewModelProvider.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.fragments.more.MoreOptionsFragment.viewModelFactory")
  public static void injectViewModelFactory(MoreOptionsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
