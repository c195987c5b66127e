package com.zallavia.android.base.activities.appointments.edit;

import com.zallavia.android.base.managerobjects.PhoneCalendarManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of EditAppointmentViewModel from their providers.
 */
public final class EditAppointmentViewModel_MembersInjector implements MembersInjector<EditAppointmentViewModel> {
  private final Provider<PhoneCalendarManager> calendarManagerProvider;

  private final Provider<EditAppointmentConfig> configProvider;

  public EditAppointmentViewModel_MembersInjector(Provider<PhoneCalendarManager> calendarManagerProvider, Provider<EditAppointmentConfig> configProvider) {
    this.calendarManagerProvider = calendarManagerProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<EditAppointmentViewModel> create(Provider<PhoneCalendarManager> calendarManagerProvider, Provider<EditAppointmentConfig> configProvider) {
    return new EditAppointmentViewModel_MembersInjector(calendarManagerProvider, configProvider);
  }

  @Override
  public void injectMembers(EditAppointmentViewModel instance) {
    injectCalendarManager(instance, calendarManagerProvider.get());
    injectConfig(instance, configProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel.calendarManager")
  public static void injectCalendarManager(EditAppointmentViewModel instance, PhoneCalendarManager calendarManager) {
    instance.calendarManager = calendarManager;
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel.config")
  public static void injectConfig(EditAppointmentViewModel instance, EditAppointmentConfig config) {
    instance.config = config;
  }
}
