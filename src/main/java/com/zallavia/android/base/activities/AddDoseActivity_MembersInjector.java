/*
 * Supplies AddDoseActivity's statusTextGenerator field. injectMembers takes a value from the
 * provider on each call and assigns it through the static injectStatusTextGenerator, which writes
 * the public field directly.
 */
package com.zallavia.android.base.activities;

import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddDoseActivity_MembersInjector implements MembersInjector<AddDoseActivity> {
  // Source of the generator; create and the constructor only wrap it.
  private final Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider;

  public AddDoseActivity_MembersInjector(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    this.statusTextGeneratorProvider = statusTextGeneratorProvider;
  }

  public static MembersInjector<AddDoseActivity> create(
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    return new AddDoseActivity_MembersInjector(statusTextGeneratorProvider);
  }

  @Override
  public void injectMembers(AddDoseActivity instance) {
    injectStatusTextGenerator(instance, statusTextGeneratorProvider.get());
  }

  // Assigns the field directly, so it can also be called on its own with any instance and value.
  @InjectedFieldSignature("com.zallavia.android.base.activities.AddDoseActivity.statusTextGenerator")
  public static void injectStatusTextGenerator(AddDoseActivity instance,
      MesItemStatusTextGenerator statusTextGenerator) {
    instance.statusTextGenerator = statusTextGenerator;
  }
}
