/*
 * Implements Dagger's MembersInjector for ActionTerminateProject. It keeps one provider per
 * injected field, and injectMembers takes a value from each provider and writes it into the
 * instance's scheduleGroupDao and roomContentSource fields. The static create method builds the
 * injector from the two providers. Each static inject method assigns one field and can be called
 * on its own.
 */
package com.zallavia.android.base.actions;

import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.room.di.room.RoomType;
import com.zallavia.room.di.room.RoomVariant;
import com.zallavia.room.domain.RoomContentSource;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ActionTerminateProject_MembersInjector implements MembersInjector<ActionTerminateProject> {
  private final Provider<ScheduleGroupDao> scheduleGroupDaoProvider;

  private final Provider<RoomContentSource> roomContentSourceProvider;

  public ActionTerminateProject_MembersInjector(Provider<ScheduleGroupDao> scheduleGroupDaoProvider,
      Provider<RoomContentSource> roomContentSourceProvider) {
    this.scheduleGroupDaoProvider = scheduleGroupDaoProvider;
    this.roomContentSourceProvider = roomContentSourceProvider;
  }

  public static MembersInjector<ActionTerminateProject> create(
      Provider<ScheduleGroupDao> scheduleGroupDaoProvider,
      Provider<RoomContentSource> roomContentSourceProvider) {
    return new ActionTerminateProject_MembersInjector(scheduleGroupDaoProvider, roomContentSourceProvider);
  }

  @Override
  public void injectMembers(ActionTerminateProject instance) {
    injectScheduleGroupDao(instance, scheduleGroupDaoProvider.get());
    injectRoomContentSource(instance, roomContentSourceProvider.get());
  }

  @InjectedFieldSignature("com.zallavia.android.base.actions.ActionTerminateProject.scheduleGroupDao")
  public static void injectScheduleGroupDao(ActionTerminateProject instance,
      ScheduleGroupDao scheduleGroupDao) {
    instance.scheduleGroupDao = scheduleGroupDao;
  }

  /**
   * The PROJECT room variant qualifier selects which RoomContentSource binding is placed in this
   * field.
   */
  @InjectedFieldSignature("com.zallavia.android.base.actions.ActionTerminateProject.roomContentSource")
  @RoomVariant(
      type = RoomType.PROJECT
  )
  public static void injectRoomContentSource(ActionTerminateProject instance,
      RoomContentSource roomContentSource) {
    instance.roomContentSource = roomContentSource;
  }
}
