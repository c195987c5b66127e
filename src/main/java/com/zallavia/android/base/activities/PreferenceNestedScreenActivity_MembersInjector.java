/*
 * Sets the userDao field of a PreferenceNestedScreenActivity from a Provider, and asks the
 * provider for a value on each injectMembers call.
 */
package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PreferenceNestedScreenActivity_MembersInjector implements MembersInjector<PreferenceNestedScreenActivity> {
  private final Provider<UserDao> userDaoProvider;

  public PreferenceNestedScreenActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<PreferenceNestedScreenActivity> create(Provider<UserDao> userDaoProvider) {
    return new PreferenceNestedScreenActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(PreferenceNestedScreenActivity instance) {
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.PreferenceNestedScreenActivity.userDao")
  public static void injectUserDao(PreferenceNestedScreenActivity instance, UserDao userDao) {
    // Direct field assignment works here because userDao is package-private and this class is in
    // the same package.
    instance.userDao = userDao;
  }
}
