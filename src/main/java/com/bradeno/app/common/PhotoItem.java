package com.bradeno.app.common;

import java.io.Serializable;

/**
 * 选择的图片
 */
public class PhotoItem implements Serializable {
}
