/*
 * Dagger field injector for WatchResponseService: it holds a UserDao provider and, on each
 * injectMembers call, asks the provider for a DAO and writes it into the service's userDao field.
 */
package com.zallavia.android.base.service;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class WatchResponseService_MembersInjector implements MembersInjector<WatchResponseService> {
  private final Provider<UserDao> userDaoProvider;

  public WatchResponseService_MembersInjector(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<WatchResponseService> create(Provider<UserDao> userDaoProvider) {
    return new WatchResponseService_MembersInjector(userDaoProvider);
  }

  @Override
  public void injectMembers(WatchResponseService instance) {
    // Calls the provider on every injection, so whether instances are shared depends on the
    // provider's binding scope.
    injectUserDao(instance, userDaoProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.service.WatchResponseService.userDao")
  public static void injectUserDao(WatchResponseService instance, UserDao userDao) {
    // Direct field assignment, which is why userDao in the service cannot be private.
    instance.userDao = userDao;
  }
}
