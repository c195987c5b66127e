package com.zallavia.android.base.eventbus;

/**
 * An avatar was picked: a built-in image name, or the name of a custom photo when isCustom.
 */
public class AvatarImageSetEvent {

	private final String imageName;
	private final boolean custom;

	public AvatarImageSetEvent(String imageName, boolean isCustom) {
		this.imageName = imageName;
		this.custom = isCustom;
	}

	public String getImageName() {
		return imageName;
	}

	public boolean isCustom() {
		return custom;
	}
}
