package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.network.v3.dt.ProjectInvitationDto;

/**
 * A schedule group was created, updated or deleted. success is false when saving it failed;
 * isDeleted is set by the poster of a deletion.
 */
public class GroupStatusUpdatedEvent {

	public boolean success;
	public ScheduleGroup group;
	public boolean isDeleted;
	/**
	 * The project the new group connected the user to, when its creation did.
	 */
	public ProjectInvitationDto projectInvitation;

	public GroupStatusUpdatedEvent(boolean success, ScheduleGroup group) {
		this.success = success;
		this.group = group;
	}

	public GroupStatusUpdatedEvent(boolean success, ScheduleGroup group, ProjectInvitationDto projectInvitation) {
		this(success, group);
		this.projectInvitation = projectInvitation;
	}
}
