/*
 * Holds a module title and an integer module id.
 */
package com.wellano.chat.carfriend_bf.lib_common.bean;

public class Function {
	private String module_title;
	private int moduleid;

	public String getModule_title() {
		return module_title;
	}

	public void setModule_title(String module_title) {
		this.module_title = module_title;
	}

	public int getModuleid() {
		return moduleid;
	}

	/**
	 * Takes the id as text and parses it, so "7" stores 7; null or non-numeric text throws
	 * NumberFormatException and keeps the old value.
	 */
	public void setModuleid( String moduleid ) {
		this.moduleid = Integer.parseInt(moduleid);
	}
}
