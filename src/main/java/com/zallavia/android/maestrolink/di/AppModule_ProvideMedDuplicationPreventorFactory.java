/*
 * Produces an AddMedDuplicationPreventor from a ScheduleGroupDao and the current User, both
 * resolved from providers only when get() is invoked. get() fetches the DAO first and the user
 * second, because Java evaluates arguments left to right. It then hands both to the static helper,
 * which calls the module and rejects a null result.
 */
package com.zallavia.android.maestrolink.di;

import com.zallavia.android.base.addmed.screens.medname.AddMedDuplicationPreventor;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.User;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AddMedDuplicationPreventor, from
 * AppModule.provideMedDuplicationPreventor(scheduleGroupDao, currentUser).
 */
public final class AppModule_ProvideMedDuplicationPreventorFactory implements Factory<AddMedDuplicationPreventor> {
  private final AppModule module;

  private final Provider<ScheduleGroupDao> scheduleGroupDaoProvider;

  /**
   * Supplies the User passed as currentUser; the preventor receives whichever User this provider
   * yields at the moment get() runs.
   */
  private final Provider<User> currentUserProvider;

  public AppModule_ProvideMedDuplicationPreventorFactory(AppModule module, Provider<ScheduleGroupDao> scheduleGroupDaoProvider, Provider<User> currentUserProvider) {
    this.module = module;
    this.scheduleGroupDaoProvider = scheduleGroupDaoProvider;
    this.currentUserProvider = currentUserProvider;
  }

  @Override
  public AddMedDuplicationPreventor get() {
    return provideMedDuplicationPreventor(module, scheduleGroupDaoProvider.get(), currentUserProvider.get());
  }

  public static AppModule_ProvideMedDuplicationPreventorFactory create(AppModule module, Provider<ScheduleGroupDao> scheduleGroupDaoProvider, Provider<User> currentUserProvider) {
    return new AppModule_ProvideMedDuplicationPreventorFactory(module, scheduleGroupDaoProvider, currentUserProvider);
  }

  public static AddMedDuplicationPreventor provideMedDuplicationPreventor(AppModule instance, ScheduleGroupDao scheduleGroupDao, User currentUser) {
    // Callers that already hold the DAO and the user can call this directly without providers. A
    // null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMedDuplicationPreventor(scheduleGroupDao, currentUser));
  }
}
