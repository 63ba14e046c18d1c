package com.bradeno.app.vo;

import java.io.Serializable;

/**
 * 浏览的图片
 */
public class ImagePO implements Serializable {
	/** 图片地址: 本地路径或http地址 */
	public String i_url;
}
