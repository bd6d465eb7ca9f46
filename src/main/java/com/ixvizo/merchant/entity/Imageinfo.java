package com.ixvizo.merchant.entity;

/**
 * Holds one image entirely as text: its type, its file extension and its Base64 content.
 */
public class Imageinfo {

    public String type; //图片类型

    public String ext;//文件后缀名 jpg png

    public String content; //base64编码后的字符串
}
