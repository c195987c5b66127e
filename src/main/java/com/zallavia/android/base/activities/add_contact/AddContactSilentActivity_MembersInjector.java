/*
 * Dagger field injector for AddContactSilentActivity. It holds one provider of a
 * ViewModelProvider.Factory. When injectMembers runs on an activity instance, it takes one factory
 * from that provider and writes it into the activity's viewModelFactory field.
 */
package com.zallavia.android.base.activities.add_contact;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddContactSilentActivity_MembersInjector implements MembersInjector<AddContactSilentActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AddContactSilentActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AddContactSilentActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AddContactSilentActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddContactSilentActivity instance) {
    // Each injectMembers call makes a new get() on the provider. The provider's binding decides
    // whether that returns the same factory or a new one.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // This method is static, so a caller can inject a chosen factory without an injector instance.
  // It assigns the field directly, so the field cannot be private.
  @InjectedFieldSignature("com.zallavia.android.base.activities.add_contact.AddContactSilentActivity.viewModelFactory")
  public static void injectViewModelFactory(AddContactSilentActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
