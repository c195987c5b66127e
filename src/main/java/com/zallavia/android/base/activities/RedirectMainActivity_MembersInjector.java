/*
 * Fills RedirectMainActivity's userDao field. It is built around a Provider, and each
 * injectMembers call takes a UserDao from that provider and assigns it through injectUserDao.
 */
package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RedirectMainActivity_MembersInjector implements MembersInjector<RedirectMainActivity> {
  private final Provider<UserDao> userDaoProvider;

  public RedirectMainActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<RedirectMainActivity> create(Provider<UserDao> userDaoProvider) {
    return new RedirectMainActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(RedirectMainActivity instance) {
    injectUserDao(instance, userDaoProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why this class must share
   * RedirectMainActivity's package.
   */
  @InjectedFieldSignature("com.zallavia.android.base.activities.RedirectMainActivity.userDao")
  public static void injectUserDao(RedirectMainActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
