/*
 * Dagger member injector that fills InvitationCodeSentActivity.userDao from a Provider.
 * injectMembers asks the provider on each call and passes the result to the static injectUserDao.
 * injectUserDao assigns the field directly, which requires the field to stay non-private.
 */
package com.zallavia.android.base.activities;

import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class InvitationCodeSentActivity_MembersInjector implements MembersInjector<InvitationCodeSentActivity> {

    private final Provider<UserDao> userDaoProvider;


    public InvitationCodeSentActivity_MembersInjector(Provider<UserDao> userDaoProvider) {
        this.userDaoProvider = userDaoProvider;
    }

    public static MembersInjector<InvitationCodeSentActivity> create(Provider<UserDao> userDaoProvider) {
        return new InvitationCodeSentActivity_MembersInjector(userDaoProvider);
    }

    @Override
    public void injectMembers(InvitationCodeSentActivity instance) {
        // Whether separate activity instances share one UserDao depends on how the provider scopes
        // what get returns.
        injectUserDao(instance, userDaoProvider.get());
    }

    @InjectedFieldSignature("com.zallavia.android.base.activities.InvitationCodeSentActivity.userDao")
    public static void injectUserDao(InvitationCodeSentActivity instance, UserDao userDao) {
        instance.userDao = userDao;
    }
}
