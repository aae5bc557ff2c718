/*
 * Enumerates five device platform kinds, from TYPE_UNKNOWN through TYPE_PC.
 */
package com.ralsadex.tclloginsdk.retrofitlib.constant;

/**
 * description: 设备平台类型
 */
public enum PlatformType {
    TYPE_UNKNOWN, TYPE_TV, TYPE_PHONE, TYPE_PAD, TYPE_PC
}
