/*
 * Dagger MembersInjector that sets the repository field of a MedReminderModelProvider. The create
 * factory builds it from a Provider. injectMembers takes a MedReminderContentRepository from that
 * provider and passes it to the static injectRepository, which writes the field and can also be
 * called on its own.
 */
package com.zallavia.android.base.helpers.med_reminder;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MedReminderModelProvider_MembersInjector implements MembersInjector<MedReminderModelProvider> {
  private final Provider<MedReminderContentRepository> repositoryProvider;

  public MedReminderModelProvider_MembersInjector(
      Provider<MedReminderContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<MedReminderModelProvider> create(
      Provider<MedReminderContentRepository> repositoryProvider) {
    return new MedReminderModelProvider_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(MedReminderModelProvider instance) {
    // get() runs on every injection, so whether instances share one repository depends on how the
    // provider is scoped.
    injectRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.helpers.med_reminder.MedReminderModelProvider.repository")
  public static void injectRepository(MedReminderModelProvider instance,
      MedReminderContentRepository repository) {
    // The field is written directly, so repository must not be private and any earlier value is
    // replaced.
    instance.repository = repository;
  }
}
