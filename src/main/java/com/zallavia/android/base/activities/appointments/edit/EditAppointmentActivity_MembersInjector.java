package com.zallavia.android.base.activities.appointments.edit;

import com.zallavia.android.base.managerobjects.PhoneCalendarManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of EditAppointmentActivity from their providers.
 */
public final class EditAppointmentActivity_MembersInjector implements MembersInjector<EditAppointmentActivity> {
  private final Provider<PhoneCalendarManager> phoneCalendarManagerProvider;

  private final Provider<EditAppointmentConfig> configProvider;

  public EditAppointmentActivity_MembersInjector(Provider<PhoneCalendarManager> phoneCalendarManagerProvider, Provider<EditAppointmentConfig> configProvider) {
    this.phoneCalendarManagerProvider = phoneCalendarManagerProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<EditAppointmentActivity> create(Provider<PhoneCalendarManager> phoneCalendarManagerProvider, Provider<EditAppointmentConfig> configProvider) {
    return new EditAppointmentActivity_MembersInjector(phoneCalendarManagerProvider, configProvider);
  }

  @Override
  public void injectMembers(EditAppointmentActivity instance) {
    injectPhoneCalendarManager(instance, phoneCalendarManagerProvider.get());
    injectConfig(instance, configProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.appointments.edit.EditAppointmentActivity.phoneCalendarManager")
  public static void injectPhoneCalendarManager(EditAppointmentActivity instance, PhoneCalendarManager phoneCalendarManager) {
    instance.phoneCalendarManager = phoneCalendarManager;
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.appointments.edit.EditAppointmentActivity.config")
  public static void injectConfig(EditAppointmentActivity instance, EditAppointmentConfig config) {
    instance.config = config;
  }
}
