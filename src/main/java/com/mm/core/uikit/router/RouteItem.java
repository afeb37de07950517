/*
 * Describes one route. The public constructor derives path and the parameter names from url
 * through StringUtils2, while the private one, used only by copy, reuses the values already
 * derived. Every field except url is final, so the router can copy an item and then replace url
 * with the URL actually requested. toString gives JSON-like text, which the router writes to its
 * debug log.
 */
package com.mm.core.uikit.router;

import com.mm.core.foundation.StringUtils2;

import java.io.Serializable;
import java.util.Arrays;

public final class RouteItem implements Serializable {
	/**
	 * Left non-final so findRoute can set it on a copy to the cleaned requested URL, while path
	 * keeps the registered form.
	 */
	public String url; //原始URL
	public final String path; //标准化路径
	
	public final String key;
	public final String description;
	/**
	 * Parameter names taken from url in order; findRoute fills them by position with the values
	 * captured from {_} segments.
	 */
	public final String[] params;
	/**
	 * Null means the route sets no modal preference, so buildIntent adds no __modal extra.
	 */
	public final Boolean modal;
	public final boolean requiresAuth;
	public final String controllerName;
	public final String containerName;
	
	public RouteItem(
		String controllerName, //控制器类名
		String containerName,//界面容器Activity的类名
		String url,
		String key,
		String description,
		Boolean modal,
		boolean auth
	) {
		this.containerName = containerName;
		this.controllerName = controllerName;
		this.url = url;
		this.path = StringUtils2.normalizeUrl(url);
		this.key = key;
		this.description = description;
		this.params = StringUtils2.urlParamNames(url);
		this.modal = modal;
        this.requiresAuth = auth;
	}
	
	private RouteItem(String controllerName, String containerName, String url, String path,
						String key, String description, String[] params, Boolean modal, boolean auth) {
		this.containerName = containerName;
		this.controllerName = controllerName;
		this.url = url;
		this.path = path;
		this.key = key;
		this.description = description;
		this.params = params;
		this.modal = modal;
        this.requiresAuth = auth;
	}
	
	/**
	 * Shares the params array with the original; used so that changing url on the copy leaves the
	 * registered item untouched.
	 */
	public RouteItem copy() {
		RouteItem result = new RouteItem(controllerName, containerName, url, path, key, description, params, modal, requiresAuth);
		return result;
	}

	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("{");
		str.append("\"path\":\"" + path + "\",");
		str.append("\"url\":\"" + url + "\",");
		str.append("\"param\":\"" + Arrays.toString(params) + "\",");
		str.append("\"key\":\"" + key + "\",");
		str.append("\"des\":\"" + description + "\",");
		str.append("\"modal\":\"" + modal + "\",");
		str.append("\"auth\":\"" + requiresAuth + "\"");
		str.append("}");
		return str.toString();
	}
}
