package com.dorlalor.store.model;

/**
 * A material or article row: its type ("material" or "article"), class, article and membership names.
 */
public class Material {

	private String type;
	private String className;
	private String articleName;
	private String vipName;

	public String getType() {
		return type;
	}

	public String getClassName() {
		return className;
	}

	public String getArticleName() {
		return articleName;
	}

	public String getVipName() {
		return vipName;
	}
}
