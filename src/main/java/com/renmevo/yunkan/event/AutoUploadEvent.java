package com.renmevo.yunkan.event;

/**
 * 自动上传岩心图片
 */


public class AutoUploadEvent extends MessageEvent{

}
