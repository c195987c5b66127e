/*
 * Fills the userDao field of a ReminderActivity from a Provider. create and the constructor keep
 * the provider, and each injectMembers call takes a value from it and assigns the field through
 * injectUserDao.
 */
package com.zallavia.android.base.modules.reminder;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ReminderActivity_MembersInjector implements MembersInjector<ReminderActivity> {
  private final Provider<UserDao> userDaoProvider;

  public ReminderActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<ReminderActivity> create(Provider<UserDao> userDaoProvider) {
    return new ReminderActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(ReminderActivity instance) {
    // The provider is queried on every injection, so whether instances are shared depends on how
    // it is scoped.
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.modules.reminder.ReminderActivity.userDao")
  public static void injectUserDao(ReminderActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
