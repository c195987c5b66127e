/*
 * Dagger member injection for MedNameScreenView: injectMembers fetches an
 * AddMedDuplicationPreventor from the stored Provider and assigns it to the view's
 * duplicationPreventor field. AddMedDuplicationPreventor needs no import because it is in this
 * same package.
 */
package com.zallavia.android.base.addmed.screens.medname;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MedNameScreenView_MembersInjector implements MembersInjector<MedNameScreenView> {
  private final Provider<AddMedDuplicationPreventor> duplicationPreventorProvider;

  public MedNameScreenView_MembersInjector(
      Provider<AddMedDuplicationPreventor> duplicationPreventorProvider) {
    this.duplicationPreventorProvider = duplicationPreventorProvider;
  }

  public static MembersInjector<MedNameScreenView> create(
      Provider<AddMedDuplicationPreventor> duplicationPreventorProvider) {
    return new MedNameScreenView_MembersInjector(duplicationPreventorProvider);
  }

  @Override
  public void injectMembers(MedNameScreenView instance) {
    // Calling this twice on one view replaces the preventor with a new provider result.
    injectDuplicationPreventor(instance, duplicationPreventorProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.screens.medname.MedNameScreenView.duplicationPreventor")
  public static void injectDuplicationPreventor(MedNameScreenView instance,
      AddMedDuplicationPreventor duplicationPreventor) {
    // This static setter skips the provider, for callers that already hold a preventor.
    instance.duplicationPreventor = duplicationPreventor;
  }
}
