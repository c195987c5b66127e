/*
 * Injects a UserDao into the userDao field of a ConnectedToUserDialog. The provider is stored
 * once, and each call to injectMembers asks it for a value, so a new dialog instance gets whatever
 * the provider returns at that moment.
 */
package com.zallavia.android.base.client.fragments;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ConnectedToUserDialog_MembersInjector implements MembersInjector<ConnectedToUserDialog> {
  private final Provider<UserDao> userDaoProvider;

  public ConnectedToUserDialog_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  /**
   * Builds the same injector as the constructor and returns it through the MembersInjector
   * interface.
   */
  public static MembersInjector<ConnectedToUserDialog> create(Provider<UserDao> userDaoProvider) {
    return new ConnectedToUserDialog_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(ConnectedToUserDialog instance) {
    // The instance is filled in place, so its userDao is set only after this call returns.
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.client.fragments.ConnectedToUserDialog.userDao")
  public static void injectUserDao(ConnectedToUserDialog instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
