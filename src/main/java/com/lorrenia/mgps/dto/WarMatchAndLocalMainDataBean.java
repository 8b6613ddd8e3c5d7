/*
 * Holds seven string values for one display item and adds no logic of its own. Fields are filled
 * either by calling the setters after the empty constructor or all at once through the
 * seven-argument constructor. Every getter returns the stored value unchanged, including null.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * All fields are Strings, and String is serializable, so every field is written out when an
 * instance is serialized.
 */
public class WarMatchAndLocalMainDataBean implements Serializable{
	/**
	 * Every field stays null until its setter runs.
	 */
	public WarMatchAndLocalMainDataBean() {
		
	}

	private String title;
	
	private String label;
	
	private String pic_remote;
	
	private String ico_remote;
	
	private String title_type;
	
	
	private String margin;
	
	
	private String sub_title;
	
	
	

	/**
	 * Arguments are assigned by position in field order, so swapping two of them still compiles
	 * and silently stores values in the wrong fields.
	 */
	public WarMatchAndLocalMainDataBean(String title, String label,
			String pic_remote, String ico_remote, String title_type,
			String margin, String sub_title) {
		super();
		this.title = title;
		this.label = label;
		this.pic_remote = pic_remote;
		this.ico_remote = ico_remote;
		this.title_type = title_type;
		this.margin = margin;
		this.sub_title = sub_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPic_remote() {
		return pic_remote;
	}

	public void setPic_remote(String pic_remote) {
		this.pic_remote = pic_remote;
	}

	public String getIco_remote() {
		return ico_remote;
	}

	public void setIco_remote(String ico_remote) {
		this.ico_remote = ico_remote;
	}

	public String getTitle_type() {
		return title_type;
	}

	public void setTitle_type(String title_type) {
		this.title_type = title_type;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	
}
