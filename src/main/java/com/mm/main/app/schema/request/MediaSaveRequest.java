package com.mm.main.app.schema.request;

public class MediaSaveRequest {

	public MediaSaveRequest(String file, String type) {
		super();
		// this is needed because the parameter file shadows the field. Type differs in case, so it
		// needs no qualifier.
		this.file = file;
		Type = type;
	}
	String file;
	String Type;
}
