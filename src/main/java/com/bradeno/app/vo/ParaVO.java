/*
 * Holds one parameter entry as String properties with plain getters and setters and no logic.
 * sort_index, int_disabled and int_disable are text too, so sorting by sort_index as a String
 * places "10" before "9" unless callers parse it. Because it implements Serializable with only
 * String fields, the whole instance can be serialized.
 */
package com.bradeno.app.vo;

import java.io.Serializable;

public class ParaVO implements Serializable{
	private String paraid;
	private String paratype;
	private String paravalue;
	private String paracode;
	private String remark;
	private String sort_index;
	/**
	 * int_disabled and int_disable are two separate fields, each with its own accessors. Setting
	 * one leaves the other as it was.
	 */
	private String int_disabled;
	private String int_disable;
	private String parasort;
	private String create_datetime;
	private String modify_datetime;
	private String create_userid;
	private String modify_userid;
	
	public String getParaid() {
		return paraid;
	}
	/**
	 * Setters store the argument unchanged, null included, and every field is null until it is
	 * set.
	 */
	public void setParaid(String paraid) {
		this.paraid = paraid;
	}
	public String getParatype() {
		return paratype;
	}
	public void setParatype(String paratype) {
		this.paratype = paratype;
	}
	public String getParavalue() {
		return paravalue;
	}
	public void setParavalue(String paravalue) {
		this.paravalue = paravalue;
	}
	public String getParacode() {
		return paracode;
	}
	public void setParacode(String paracode) {
		this.paracode = paracode;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSort_index() {
		return sort_index;
	}
	public void setSort_index(String sort_index) {
		this.sort_index = sort_index;
	}
	public String getInt_disabled() {
		return int_disabled;
	}
	public void setInt_disabled(String int_disabled) {
		this.int_disabled = int_disabled;
	}
	public String getInt_disable() {
		return int_disable;
	}
	public void setInt_disable(String int_disable) {
		this.int_disable = int_disable;
	}
	public String getParasort() {
		return parasort;
	}
	public void setParasort(String parasort) {
		this.parasort = parasort;
	}
	public String getCreate_datetime() {
		return create_datetime;
	}
	public void setCreate_datetime(String create_datetime) {
		this.create_datetime = create_datetime;
	}
	public String getModify_datetime() {
		return modify_datetime;
	}
	public void setModify_datetime(String modify_datetime) {
		this.modify_datetime = modify_datetime;
	}
	public String getCreate_userid() {
		return create_userid;
	}
	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
	}
	public String getModify_userid() {
		return modify_userid;
	}
	public void setModify_userid(String modify_userid) {
		this.modify_userid = modify_userid;
	}

	
	
}
