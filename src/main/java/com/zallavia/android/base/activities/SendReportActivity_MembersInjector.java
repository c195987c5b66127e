/*
 * Dagger MembersInjector for SendReportActivity. Each injectMembers call takes a UserDao from the
 * provider and writes it into the activity's userDao field.
 */
package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class SendReportActivity_MembersInjector implements MembersInjector<SendReportActivity> {
  // Supplies the UserDao on each injection.
  private final Provider<UserDao> userDaoProvider;

  public SendReportActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<SendReportActivity> create(Provider<UserDao> userDaoProvider) {
    return new SendReportActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(SendReportActivity instance) {
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.SendReportActivity.userDao")
  public static void injectUserDao(SendReportActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
