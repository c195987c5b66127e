package com.zallavia.android.base.eventbus;

import com.zallavia.network.v3.dt.ProjectCodeDto;

/**
 * The co-branding project's intro information fetched from the server.
 */
public class IntroInfoFetchedEvent {

	public ProjectCodeDto mInfo;

	public IntroInfoFetchedEvent(ProjectCodeDto info) {
		this.mInfo = info;
	}
}
