package com.mm.main.app.settings;

/**
 * Holds a boolean flag that callers read through isEnabled.
 */
public class FlagHolder {
	
	private boolean enabled;
	
	public boolean isEnabled()  {
		return this.enabled;
	}
	
}
