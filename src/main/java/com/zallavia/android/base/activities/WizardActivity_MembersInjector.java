package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Injects the @Inject fields of WizardActivity from their providers.
 */
public final class WizardActivity_MembersInjector implements MembersInjector<WizardActivity> {
  private final Provider<UserDao> userDaoProvider;

  public WizardActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<WizardActivity> create(Provider<UserDao> userDaoProvider) {
    return new WizardActivity_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(WizardActivity instance) {
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.activities.WizardActivity.userDao")
  public static void injectUserDao(WizardActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
