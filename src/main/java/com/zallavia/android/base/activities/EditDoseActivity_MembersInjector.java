/*
 * Fills the two injected fields of EditDoseActivity, the schedule item DAO and the status text
 * generator, from Dagger providers. injectMembers fetches one value from each provider per call
 * and assigns it through the static setters, which is why those fields are public in the activity.
 */
package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EditDoseActivity_MembersInjector implements MembersInjector<EditDoseActivity> {
  private final Provider<ScheduleItemDao> scheduleItemDaoProvider;

  private final Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider;

  public EditDoseActivity_MembersInjector(
      Provider<ScheduleItemDao> scheduleItemDaoProvider,
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    this.scheduleItemDaoProvider = scheduleItemDaoProvider;
    this.statusTextGeneratorProvider = statusTextGeneratorProvider;
  }

  public static MembersInjector<EditDoseActivity> create(
      Provider<ScheduleItemDao> scheduleItemDaoProvider,
      Provider<MesItemStatusTextGenerator> statusTextGeneratorProvider) {
    return new EditDoseActivity_MembersInjector(scheduleItemDaoProvider, statusTextGeneratorProvider);
  }

  /**
   * Each call asks both providers again, so whether the activity gets a shared or a new instance
   * depends on the providers' scopes.
   */
  @Override
  public void injectMembers(EditDoseActivity instance) {
    injectScheduleItemDao(instance, scheduleItemDaoProvider.get());
    injectStatusTextGenerator(instance, statusTextGeneratorProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.EditDoseActivity.scheduleItemDao")
  public static void injectScheduleItemDao(EditDoseActivity instance, ScheduleItemDao scheduleItemDao) {
    instance.scheduleItemDao = scheduleItemDao;
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.EditDoseActivity.statusTextGenerator")
  public static void injectStatusTextGenerator(
      EditDoseActivity instance, MesItemStatusTextGenerator statusTextGenerator) {
    instance.statusTextGenerator = statusTextGenerator;
  }
}
