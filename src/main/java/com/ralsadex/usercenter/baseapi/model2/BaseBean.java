package com.ralsadex.usercenter.baseapi.model2;

import java.io.Serializable;

/**
 * @Description: 基础类
 */
public class BaseBean implements Serializable {

}
