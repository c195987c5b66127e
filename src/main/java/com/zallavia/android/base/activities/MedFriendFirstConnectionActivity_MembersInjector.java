/*
 * Sets MedFriendFirstConnectionActivity's userDao field from a Provider given at construction.
 * injectMembers asks the provider for a UserDao on every call and writes it straight into the
 * package-visible field.
 */
package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MedFriendFirstConnectionActivity_MembersInjector implements MembersInjector<MedFriendFirstConnectionActivity> {
  private final Provider<UserDao> userDaoProvider;

  public MedFriendFirstConnectionActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<MedFriendFirstConnectionActivity> create(
      Provider<UserDao> userDaoProvider) {
    return new MedFriendFirstConnectionActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(MedFriendFirstConnectionActivity instance) {
    // A new get() is made for each instance injected; whether it returns a shared DAO depends on
    // the provider.
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.MedFriendFirstConnectionActivity.userDao")
  public static void injectUserDao(MedFriendFirstConnectionActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
