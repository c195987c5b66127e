/*
 * Fills the six DAO fields of an AlarmService from six providers. The constructor or the create
 * factory stores the providers once in final fields. Each injectMembers call then calls get on
 * every provider in a fixed order (user, appointment, feed, schedule group, doctor, schedule item)
 * and hands each result to a static setter that writes the matching field directly. The static
 * setters can also be called on their own to set a single field.
 */
package com.google.zxing.client.android;

import com.zallavia.db.base.dao.AppointmentDao;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.db.base.dao.UserDao;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AlarmService_MembersInjector implements MembersInjector<AlarmService> {

    /**
     * Providers are kept instead of the DAOs themselves, so each injectMembers call asks every
     * provider again through get.
     */
    private final Provider<UserDao> userDaoProvider;

    private final Provider<AppointmentDao> appointmentDaoProvider;

    private final Provider<FeedDao> feedDaoProvider;

    private final Provider<ScheduleGroupDao> scheduleGroupDaoProvider;

    private final Provider<DoctorDao> doctorDaoProvider;

    private final Provider<ScheduleItemDao> scheduleItemDaoProvider;

    /**
     * No null checks: a null provider is stored as is and only fails with a NullPointerException
     * when injectMembers calls get on it.
     */
    public AlarmService_MembersInjector(
            Provider<UserDao> userDaoProvider, 
            Provider<AppointmentDao> appointmentDaoProvider, 
            Provider<FeedDao> feedDaoProvider, 
            Provider<ScheduleGroupDao> scheduleGroupDaoProvider, 
            Provider<DoctorDao> doctorDaoProvider, 
            Provider<ScheduleItemDao> scheduleItemDaoProvider) {
        this.userDaoProvider = userDaoProvider;
        this.appointmentDaoProvider = appointmentDaoProvider;
        this.feedDaoProvider = feedDaoProvider;
        this.scheduleGroupDaoProvider = scheduleGroupDaoProvider;
        this.doctorDaoProvider = doctorDaoProvider;
        this.scheduleItemDaoProvider = scheduleItemDaoProvider;
    }

    /**
     * Same as the constructor, but typed as the MembersInjector interface that callers depend on.
     */
    public static MembersInjector<AlarmService> create(
            Provider<UserDao> userDaoProvider, 
            Provider<AppointmentDao> appointmentDaoProvider, 
            Provider<FeedDao> feedDaoProvider, 
            Provider<ScheduleGroupDao> scheduleGroupDaoProvider, 
            Provider<DoctorDao> doctorDaoProvider, 
            Provider<ScheduleItemDao> scheduleItemDaoProvider) {
        return new AlarmService_MembersInjector(
                userDaoProvider, 
                appointmentDaoProvider, 
                feedDaoProvider, 
                scheduleGroupDaoProvider, 
                doctorDaoProvider, 
                scheduleItemDaoProvider);
    }

    @Override
    public void injectMembers(AlarmService instance) {
        // Fields are set one after another. If a get call throws, the fields before it are already
        // written and the ones after it keep their old values.
        injectUserDao(instance, userDaoProvider.get());
        injectAppointmentDao(instance, appointmentDaoProvider.get());
        injectFeedDao(instance, feedDaoProvider.get());
        injectScheduleGroupDao(instance, scheduleGroupDaoProvider.get());
        injectDoctorDao(instance, doctorDaoProvider.get());
        injectScheduleItemDao(instance, scheduleItemDaoProvider.get());
    }

    /**
     * The annotation names the field this setter writes, so renaming that field in AlarmService
     * must be mirrored here.
     */
    @InjectedFieldSignature("com.google.zxing.client.android.AlarmService.userDao")
    public static void injectUserDao(AlarmService instance, UserDao userDao) {
        // This direct write from another class compiles only while the field in AlarmService is
        // not private.
        instance.userDao = userDao;
    }

    @InjectedFieldSignature("com.google.zxing.client.android.AlarmService.appointmentDao")
    public static void injectAppointmentDao(AlarmService instance, AppointmentDao appointmentDao) {
        instance.appointmentDao = appointmentDao;
    }

    @InjectedFieldSignature("com.google.zxing.client.android.AlarmService.feedDao")
    public static void injectFeedDao(AlarmService instance, FeedDao feedDao) {
        instance.feedDao = feedDao;
    }

    @InjectedFieldSignature("com.google.zxing.client.android.AlarmService.scheduleGroupDao")
    public static void injectScheduleGroupDao(AlarmService instance, ScheduleGroupDao scheduleGroupDao) {
        instance.scheduleGroupDao = scheduleGroupDao;
    }

    @InjectedFieldSignature("com.google.zxing.client.android.AlarmService.doctorDao")
    public static void injectDoctorDao(AlarmService instance, DoctorDao doctorDao) {
        instance.doctorDao = doctorDao;
    }

    @InjectedFieldSignature("com.google.zxing.client.android.AlarmService.scheduleItemDao")
    public static void injectScheduleItemDao(AlarmService instance, ScheduleItemDao scheduleItemDao) {
        instance.scheduleItemDao = scheduleItemDao;
    }
}
