/*
 * Holds a set of String properties that are used together as one record, with one plain getter and
 * setter each and no logic between them. s_price, s_count, s_least and s_end_date are all held as
 * text, so any arithmetic or date check must parse them first. The fields are independent: setting
 * an id or code field never fills its matching name field. Because it implements Serializable and
 * holds only String fields, a whole instance can be written through Java serialization.
 */
package com.bradeno.app.vo;

import java.io.Serializable;

public class ManagerVI_SellVO implements Serializable {
	/**
	 * Each field is null until its setter runs, because no constructor or initializer gives
	 * defaults.
	 */
	private String s_id;
	private String s_sign;
	private String s_guige1;
	private String s_guige2;
	private String s_grade;
	private String sp_name;
	private String log_date;
	private String s_area;
	/**
	 * s_price is a String, so a caller that sums or compares prices must parse it. A non-numeric
	 * value is accepted here and only fails at that later parse. As text, "100" sorts before "20".
	 */
	private String s_price;
	private String sp_type;
	private String sp_kind;
	private String s_commend;
	
	private String s_least;
	private String s_count;
	private String s_state;
	private String s_depot;
	private String s_pinming;
	private String s_end_date;
	private String create_userid;
	private String create_datetime;
	private String modify_datetime;
	private String modify_userid;
	
	/**
	 * These name fields are filled separately from sp_type, sp_kind, s_state and the user ids, and
	 * nothing here keeps the pairs in step. A record can carry a new sp_type next to an old
	 * sp_type_name.
	 */
	private String sp_type_name;
	private String sp_kind_name;
	private String s_state_name;
	private String create_username;
	private String modify_username;
	
	/**
	 * b_id and the four fields below sit alongside the s_ fields in the same object. The class
	 * puts no link between them, so either group may be set while the other stays null, and
	 * callers must check which group they received.
	 */
	private String b_id;
	
	private String type_info;
	private String b_area;
	private String b_address;
	private String b_count;
	
	
	/**
	 * The accessors for b_area, b_address, b_count and type_info come before the others and list
	 * the setter first. As with every member here, the order of declaration has no effect on
	 * behaviour.
	 */
	public void setB_area(String b_area) {
		this.b_area = b_area;
	}

	public String getB_area() {
		return b_area;
	}

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public void setB_address(String b_address) {
		this.b_address = b_address;
	}

	public String getB_address() {
		return b_address;
	}

	public void setB_count(String b_count) {
		this.b_count = b_count;
	}

	public String getB_count() {
		return b_count;
	}

	public void setType_info(String type_info) {
		this.type_info = type_info;
	}

	public String getType_info() {
		return type_info;
	}

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_sign() {
		return s_sign;
	}

	public void setS_sign(String s_sign) {
		this.s_sign = s_sign;
	}

	public String getS_guige1() {
		return s_guige1;
	}

	public void setS_guige1(String s_guige1) {
		this.s_guige1 = s_guige1;
	}

	public String getS_guige2() {
		return s_guige2;
	}

	public void setS_guige2(String s_guige2) {
		this.s_guige2 = s_guige2;
	}

	public String getS_grade() {
		return s_grade;
	}

	public void setS_grade(String s_grade) {
		this.s_grade = s_grade;
	}

	public String getSp_name() {
		return sp_name;
	}

	public void setSp_name(String sp_name) {
		this.sp_name = sp_name;
	}

	public String getLog_date() {
		return log_date;
	}

	/**
	 * Setters store what they are given with no format or null check, so a malformed log_date or
	 * an empty string passes through unchanged.
	 */
	public void setLog_date(String log_date) {
		this.log_date = log_date;
	}

	public String getS_area() {
		return s_area;
	}

	public void setS_area(String s_area) {
		this.s_area = s_area;
	}

	public String getS_price() {
		return s_price;
	}

	public void setS_price(String s_price) {
		this.s_price = s_price;
	}

	public String getSp_type() {
		return sp_type;
	}

	public void setSp_type(String sp_type) {
		this.sp_type = sp_type;
	}

	public String getSp_kind() {
		return sp_kind;
	}

	public void setSp_kind(String sp_kind) {
		this.sp_kind = sp_kind;
	}

	public String getS_commend() {
		return s_commend;
	}

	public void setS_commend(String s_commend) {
		this.s_commend = s_commend;
	}

	public String getS_least() {
		return s_least;
	}

	public void setS_least(String s_least) {
		this.s_least = s_least;
	}

	public String getS_count() {
		return s_count;
	}

	public void setS_count(String s_count) {
		this.s_count = s_count;
	}

	public String getS_state() {
		return s_state;
	}

	public void setS_state(String s_state) {
		this.s_state = s_state;
	}

	public String getS_depot() {
		return s_depot;
	}

	public void setS_depot(String s_depot) {
		this.s_depot = s_depot;
	}

	public String getS_pinming() {
		return s_pinming;
	}

	public void setS_pinming(String s_pinming) {
		this.s_pinming = s_pinming;
	}

	public String getS_end_date() {
		return s_end_date;
	}

	/**
	 * s_end_date, like the other dates, compares by characters if it is compared as a String. That
	 * matches time order only when every value uses one fixed-width format, such as zero-padded
	 * year, month and day.
	 */
	public void setS_end_date(String s_end_date) {
		this.s_end_date = s_end_date;
	}

	public String getCreate_userid() {
		return create_userid;
	}

	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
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

	public String getModify_userid() {
		return modify_userid;
	}

	public void setModify_userid(String modify_userid) {
		this.modify_userid = modify_userid;
	}

	public String getSp_type_name() {
		return sp_type_name;
	}

	public void setSp_type_name(String sp_type_name) {
		this.sp_type_name = sp_type_name;
	}

	public String getSp_kind_name() {
		return sp_kind_name;
	}

	public void setSp_kind_name(String sp_kind_name) {
		this.sp_kind_name = sp_kind_name;
	}

	public String getS_state_name() {
		return s_state_name;
	}

	public void setS_state_name(String s_state_name) {
		this.s_state_name = s_state_name;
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
