/*
 * Dagger MembersInjector that sets the timeZoneTrackerHelper field of a TimeZoneChangeJobService.
 * injectMembers asks the provider for a helper and passes it to the static
 * injectTimeZoneTrackerHelper, which writes the field and can also be called on its own; create is
 * the static factory that wraps the provider.
 */
package com.zallavia.android.base.jobservices;

import com.zallavia.android.base.helpers.TimeZoneTrackerHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TimeZoneChangeJobService_MembersInjector implements MembersInjector<TimeZoneChangeJobService> {
  private final Provider<TimeZoneTrackerHelper> timeZoneTrackerHelperProvider;

  public TimeZoneChangeJobService_MembersInjector(
      Provider<TimeZoneTrackerHelper> timeZoneTrackerHelperProvider) {
    this.timeZoneTrackerHelperProvider = timeZoneTrackerHelperProvider;
  }

  public static MembersInjector<TimeZoneChangeJobService> create(
      Provider<TimeZoneTrackerHelper> timeZoneTrackerHelperProvider) {
    return new TimeZoneChangeJobService_MembersInjector(timeZoneTrackerHelperProvider);
  }

  @Override
  public void injectMembers(TimeZoneChangeJobService instance) {
    // get() is called on each injection, so whether job services share one helper depends on how
    // the provider is scoped.
    injectTimeZoneTrackerHelper(instance, timeZoneTrackerHelperProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.jobservices.TimeZoneChangeJobService.timeZoneTrackerHelper")
  public static void injectTimeZoneTrackerHelper(TimeZoneChangeJobService instance,
      TimeZoneTrackerHelper timeZoneTrackerHelper) {
    // Plain field write: the target field must not be private, and any value already there is
    // replaced.
    instance.timeZoneTrackerHelper = timeZoneTrackerHelper;
  }
}
