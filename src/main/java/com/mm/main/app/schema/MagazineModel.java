/*
 * Plain public-field holder for one magazine item: name, height, a resource id and optional Bitmap
 * for its image, a date string and a view type.
 */
package com.mm.main.app.schema;

import android.graphics.Bitmap;

public class MagazineModel {
	public enum View_Type{
		EXPAND, HOLDER;
	}
	
	public String name;
	public int height;
	public int imageRes;
	public Bitmap image;
	public String date;
	public View_Type viewType;
}
