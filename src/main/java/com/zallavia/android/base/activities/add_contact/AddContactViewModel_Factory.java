/*
 * Dagger factory that builds AddContactViewModel objects from two providers, one for FileHelper
 * and one for ContactBookVerifier. get() takes a value from each provider and passes both to
 * newInstance, which calls the view-model constructor. create is the static entry that wraps the
 * two providers in a factory.
 */
package com.zallavia.android.base.activities.add_contact;

import com.zallavia.common.helpers.FileHelper;
import com.zallavia.room.domain.ContactBookVerifier;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddContactViewModel_Factory implements Factory<AddContactViewModel> {
  private final Provider<FileHelper> fileHelperProvider;

  private final Provider<ContactBookVerifier> contactBookVerifierProvider;

  public AddContactViewModel_Factory(Provider<FileHelper> fileHelperProvider,
      Provider<ContactBookVerifier> contactBookVerifierProvider) {
    this.fileHelperProvider = fileHelperProvider;
    this.contactBookVerifierProvider = contactBookVerifierProvider;
  }

  @Override
  public AddContactViewModel get() {
    // The file helper is fetched before the verifier, matching the constructor's parameter order.
    // No result is cached, so every get() builds a new view model.
    return newInstance(fileHelperProvider.get(), contactBookVerifierProvider.get());
  }

  public static AddContactViewModel_Factory create(Provider<FileHelper> fileHelperProvider,
      Provider<ContactBookVerifier> contactBookVerifierProvider) {
    return new AddContactViewModel_Factory(fileHelperProvider, contactBookVerifierProvider);
  }

  public static AddContactViewModel newInstance(FileHelper fileHelper,
      ContactBookVerifier contactBookVerifier) {
    return new AddContactViewModel(fileHelper, contactBookVerifier);
  }
}
