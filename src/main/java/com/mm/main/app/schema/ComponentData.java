/*
 * Holds one item inside a component: type and id strings, title, banner name, link, content, image
 * and video URLs, price, sizing values, orientation and an untyped payload, all read by Gson
 * through @Expose fields. Two fields without @Expose hold objects set from code: a ComponentVid
 * and a ChannelVideoView.SavedState. getRatio is the only method that computes anything.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.main.app.view.ChannelVideoView;

public class ComponentData {
	@Expose
	private boolean IsActive;
	@Expose
	private String DType;
	@Expose
	private String DId;
	@Expose
	private String Title;
	@Expose
	private String BannerName;
	@Expose
	private String Link;
	@Expose
	private String Content;
	@Expose
	private String ImageUrl;
	@Expose
	private String ImageMimeType="";
	@Expose
	private float W;
	@Expose
	private float H;
	@Expose
	private float Border;
	@Expose
	private String Price;
	@Expose
	private String VideoUrl;
	/**
	 * Defaults to "horizontal" when the JSON leaves it out.
	 */
	@Expose
	private String Orientation="horizontal";

	private ComponentVid vid;
	/**
	 * Typed Object, so Gson fills it with its own generic value for whatever JSON appears, such as
	 * a map for an object or a Double for a number.
	 */
	@Expose
	private Object DObj;

	private ChannelVideoView.SavedState videoState;

	/**
	 * getIsActive and isActive read the same field. setIsActive unboxes its Boolean, so null
	 * throws NullPointerException, while setActive takes a primitive.
	 */
	public Boolean getIsActive() {
		return IsActive;
	}

	public void setIsActive(Boolean isActive) {
		IsActive = isActive;
	}

	public String getDType() {
		return DType;
	}

	public void setDType(String dType) {
		DType = dType;
	}

	public String getDId() {
		return DId;
	}

	public void setDId(String dId) {
		DId = dId;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public float getW() {
		return W;
	}

	public void setW(float w) {
		W = w;
	}

	public float getH() {
		return H;
	}

	public void setH(float h) {
		H = h;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public Object getDObj() {
		return DObj;
	}

	public void setDObj(Object DObj) {
		this.DObj = DObj;
	}

	public ComponentVid getVid() {
		return vid;
	}

	public void setVid(ComponentVid vid) {
		this.vid = vid;
	}

	public boolean isActive() {
		return IsActive;
	}
	public void setActive(boolean active) {
		IsActive = active;
	}

	public String getOrientation() {
		return Orientation;
	}

	public void setOrientation(String orientation) {
		Orientation = orientation;
	}
	public float getBorder() {
		return Border;
	}

	public void setBorder(float border) {
		Border = border;
	}
	/**
	 * Returns W divided by H only when both are positive, and -1 otherwise, so a zero never
	 * reaches the division. For W 300 and H 150 it returns 2.0; for H 0 it returns -1.
	 */
	public float getRatio() {
		return W > 0 && H > 0 ? W/H : -1;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getBannerName() {
		return BannerName;
	}

	public void setBannerName(String BannerName) {
		this.BannerName = BannerName;
	}

	public ChannelVideoView.SavedState getVideoState() {
		return videoState;
	}

	public void setVideoState(ChannelVideoView.SavedState videoState) {
		this.videoState = videoState;
	}

	public String getImageMimeType() {
		return ImageMimeType;
	}

	public void setImageMimeType(String ImageMimeType) {
		this.ImageMimeType = ImageMimeType;
	}
}
