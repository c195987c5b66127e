/*
 * Dagger field injector for AddAppointmentSilentActivity, holding providers for a
 * PhoneCalendarManager and an EditAppointmentConfig. injectMembers takes one value from each
 * provider and stores it through the two static inject methods. Those methods assign the
 * activity's phoneCalendarManager and config fields directly. create only wraps the providers in a
 * new injector.
 */
package com.zallavia.android.base.activities.appointments.edit;

import com.zallavia.android.base.managerobjects.PhoneCalendarManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddAppointmentSilentActivity_MembersInjector implements MembersInjector<AddAppointmentSilentActivity> {
  private final Provider<PhoneCalendarManager> phoneCalendarManagerProvider;

  private final Provider<EditAppointmentConfig> configProvider;

  public AddAppointmentSilentActivity_MembersInjector(
      Provider<PhoneCalendarManager> phoneCalendarManagerProvider,
      Provider<EditAppointmentConfig> configProvider) {
    this.phoneCalendarManagerProvider = phoneCalendarManagerProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<AddAppointmentSilentActivity> create(
      Provider<PhoneCalendarManager> phoneCalendarManagerProvider,
      Provider<EditAppointmentConfig> configProvider) {
    return new AddAppointmentSilentActivity_MembersInjector(phoneCalendarManagerProvider, configProvider);
  }

  @Override
  public void injectMembers(AddAppointmentSilentActivity instance) {
    // Both providers are asked again on every call. If the config provider's get() throws, the
    // calendar manager has already been set and config stays unassigned. If the first get()
    // throws, neither field is set.
    injectPhoneCalendarManager(instance, phoneCalendarManagerProvider.get());
    injectConfig(instance, configProvider.get());
  }

  // This is a static setter, so the field can be filled without an injector. The annotation names
  // the exact field it writes.
  @InjectedFieldSignature("com.zallavia.android.base.activities.appointments.edit.AddAppointmentSilentActivity.phoneCalendarManager")
  public static void injectPhoneCalendarManager(AddAppointmentSilentActivity instance,
      PhoneCalendarManager phoneCalendarManager) {
    instance.phoneCalendarManager = phoneCalendarManager;
  }

  // Like the calendar setter, this assigns the field directly, so config cannot be private.
  @InjectedFieldSignature("com.zallavia.android.base.activities.appointments.edit.AddAppointmentSilentActivity.config")
  public static void injectConfig(AddAppointmentSilentActivity instance,
      EditAppointmentConfig config) {
    instance.config = config;
  }
}
