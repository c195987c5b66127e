/*
 * Sets the phoneCalendarManager field of an AppointmentDetailsActivity from a Provider. create
 * wraps the provider, injectMembers asks it for a value on each call, and the static
 * injectPhoneCalendarManager writes that value straight into the field, which is why the field in
 * the activity is public.
 */
package com.zallavia.android.base.activities;

import com.zallavia.android.base.managerobjects.PhoneCalendarManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AppointmentDetailsActivity_MembersInjector implements MembersInjector<AppointmentDetailsActivity> {
  private final Provider<PhoneCalendarManager> phoneCalendarManagerProvider;

  public AppointmentDetailsActivity_MembersInjector(
      Provider<PhoneCalendarManager> phoneCalendarManagerProvider) {
    this.phoneCalendarManagerProvider = phoneCalendarManagerProvider;
  }

  public static MembersInjector<AppointmentDetailsActivity> create(
      Provider<PhoneCalendarManager> phoneCalendarManagerProvider) {
    return new AppointmentDetailsActivity_MembersInjector(phoneCalendarManagerProvider);
  }

  @Override
  public void injectMembers(AppointmentDetailsActivity instance) {
    // Calls get() on each injection; whether that returns a shared instance depends on how the
    // provider is bound.
    injectPhoneCalendarManager(instance, phoneCalendarManagerProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.AppointmentDetailsActivity.phoneCalendarManager")
  public static void injectPhoneCalendarManager(AppointmentDetailsActivity instance,
      PhoneCalendarManager phoneCalendarManager) {
    instance.phoneCalendarManager = phoneCalendarManager;
  }
}
