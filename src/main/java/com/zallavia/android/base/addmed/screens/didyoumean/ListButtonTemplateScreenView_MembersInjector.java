/*
 * Sets the duplicationPreventor field of a ListButtonTemplateScreenView through Dagger member
 * injection, using an AddMedDuplicationPreventor taken from the Provider given to create or the
 * constructor. MedNameScreenView is injected with the same type, so the provider's binding decides
 * whether both views share one instance.
 */
package com.zallavia.android.base.addmed.screens.didyoumean;

import com.zallavia.android.base.addmed.screens.medname.AddMedDuplicationPreventor;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ListButtonTemplateScreenView_MembersInjector implements MembersInjector<ListButtonTemplateScreenView> {
  private final Provider<AddMedDuplicationPreventor> duplicationPreventorProvider;

  public ListButtonTemplateScreenView_MembersInjector(
      Provider<AddMedDuplicationPreventor> duplicationPreventorProvider) {
    this.duplicationPreventorProvider = duplicationPreventorProvider;
  }

  public static MembersInjector<ListButtonTemplateScreenView> create(
      Provider<AddMedDuplicationPreventor> duplicationPreventorProvider) {
    return new ListButtonTemplateScreenView_MembersInjector(duplicationPreventorProvider);
  }

  @Override
  public void injectMembers(ListButtonTemplateScreenView instance) {
    // The value comes from the provider at call time, not at construction, so one injector can
    // fill any number of views.
    injectDuplicationPreventor(instance, duplicationPreventorProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.addmed.screens.didyoumean.ListButtonTemplateScreenView.duplicationPreventor")
  public static void injectDuplicationPreventor(ListButtonTemplateScreenView instance,
      AddMedDuplicationPreventor duplicationPreventor) {
    // The field is assigned from outside its class, so it cannot be private.
    instance.duplicationPreventor = duplicationPreventor;
  }
}
