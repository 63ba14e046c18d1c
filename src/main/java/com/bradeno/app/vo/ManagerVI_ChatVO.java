/*
 * Holds one record as plain String properties that callers fill through setters and read back
 * through getters, and no method computes, validates or converts a value. Every field is a String,
 * including the dates and the state, so any parsing or formatting happens outside this class. The
 * class implements Serializable and holds only String fields, so a whole instance can go through
 * Java serialization.
 */
package com.bradeno.app.vo;

import java.io.Serializable;

public class ManagerVI_ChatVO implements Serializable{
	/**
	 * Every field starts as null and stays null until its setter is called, because no constructor
	 * or initializer sets defaults.
	 */
	private String p_url;
	private String ch_id;
	private String s_id;
	private String ch_content;
	private String ch_ask;
	private String ch_ask_date;
	private String ch_reply_date;
	private String ch_reply;
	private String ch_state;
	private String log_userid;
	private String log_date;
	private String create_datetime;
	private String modify_datetime;
	private String create_userid;
	private String modify_userid;
	
	/**
	 * These name fields are stored apart from ch_ask, ch_reply, ch_state and the user-id fields.
	 * Nothing here derives one from the other, so setting ch_state leaves ch_state_name as it was,
	 * and each must be set on its own.
	 */
	private String ch_ask_name;
	private String ch_reply_name;
	private String ch_state_name;
	private String log_username;
	private String create_username;
	private String modify_username;
	
	public String getP_url() {
		return p_url;
	}
	/**
	 * Like every setter in this class, this stores the argument exactly as given, null or empty
	 * included, with no trimming or checks.
	 */
	public void setP_url(String p_url) {
		this.p_url = p_url;
	}
	public String getCh_id() {
		return ch_id;
	}
	public void setCh_id(String ch_id) {
		this.ch_id = ch_id;
	}
	public String getS_id() {
		return s_id;
	}
	public void setS_id(String s_id) {
		this.s_id = s_id;
	}
	public String getCh_content() {
		return ch_content;
	}
	public void setCh_content(String ch_content) {
		this.ch_content = ch_content;
	}
	public String getCh_ask() {
		return ch_ask;
	}
	public void setCh_ask(String ch_ask) {
		this.ch_ask = ch_ask;
	}
	public String getCh_ask_date() {
		return ch_ask_date;
	}
	public void setCh_ask_date(String ch_ask_date) {
		this.ch_ask_date = ch_ask_date;
	}
	public String getCh_reply_date() {
		return ch_reply_date;
	}
	public void setCh_reply_date(String ch_reply_date) {
		this.ch_reply_date = ch_reply_date;
	}
	public String getCh_reply() {
		return ch_reply;
	}
	public void setCh_reply(String ch_reply) {
		this.ch_reply = ch_reply;
	}
	/**
	 * ch_state is kept as raw text, so any test on it is a string comparison: "1" and " 1" count
	 * as different states.
	 */
	public String getCh_state() {
		return ch_state;
	}
	public void setCh_state(String ch_state) {
		this.ch_state = ch_state;
	}
	public String getLog_userid() {
		return log_userid;
	}
	public void setLog_userid(String log_userid) {
		this.log_userid = log_userid;
	}
	public String getLog_date() {
		return log_date;
	}
	public void setLog_date(String log_date) {
		this.log_date = log_date;
	}
	/**
	 * The datetime values are plain strings, so compareTo orders them by characters rather than by
	 * time. For example, "9:00" sorts after "10:00". They only sort in time order when every value
	 * uses one fixed-width format.
	 */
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
	public String getCh_ask_name() {
		return ch_ask_name;
	}
	public void setCh_ask_name(String ch_ask_name) {
		this.ch_ask_name = ch_ask_name;
	}
	public String getCh_reply_name() {
		return ch_reply_name;
	}
	public void setCh_reply_name(String ch_reply_name) {
		this.ch_reply_name = ch_reply_name;
	}
	public String getCh_state_name() {
		return ch_state_name;
	}
	public void setCh_state_name(String ch_state_name) {
		this.ch_state_name = ch_state_name;
	}
	public String getLog_username() {
		return log_username;
	}
	public void setLog_username(String log_username) {
		this.log_username = log_username;
	}
	public String getCreate_username() {
		return create_username;
	}
	public void setCreate_username(String create_username) {
		this.create_username = create_username;
	}
	public String getModify_username() {
		return modify_username;
	}
	public void setModify_username(String modify_username) {
		this.modify_username = modify_username;
	}
	
	
	
	
}
