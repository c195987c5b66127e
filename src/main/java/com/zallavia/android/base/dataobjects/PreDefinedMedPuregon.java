package com.zallavia.android.base.dataobjects;

/**
 * Pre-defined med preset with a fixed shape and colour; notSetShapeAndColor is raised so callers
 * can tell these were not chosen by the user.
 */
public class PreDefinedMedPuregon extends PreDefinedMedBase {

	public PreDefinedMedPuregon(String name) {
		super();
		this.name = name;
		this.shape = "puregon";
		this.color = "white";
        this.notSetShapeAndColor = true;
	}

    /**
     * True if the auto configurator will try to fit a pre-defined by it's name, without asking the user
     */
    @Override
    public boolean isSilentAutoConfigure() {
        return true;
    }
}
