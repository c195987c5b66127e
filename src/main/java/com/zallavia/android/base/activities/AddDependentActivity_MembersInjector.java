/*
 * Sets AddDependentActivity's userDao field from a Provider<UserDao>. The constructor or create
 * keeps the provider. Each injectMembers call gets an instance from it and passes it to
 * injectUserDao, which assigns the field directly.
 */
package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddDependentActivity_MembersInjector implements MembersInjector<AddDependentActivity> {
  private final Provider<UserDao> userDaoProvider;

  public AddDependentActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<AddDependentActivity> create(Provider<UserDao> userDaoProvider) {
    return new AddDependentActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(AddDependentActivity instance) {
    injectUserDao(instance, userDaoProvider.get());
  }

  /**
   * Records the full name of the field this method fills.
   */
  @InjectedFieldSignature("com.zallavia.android.base.activities.AddDependentActivity.userDao")
  public static void injectUserDao(AddDependentActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
