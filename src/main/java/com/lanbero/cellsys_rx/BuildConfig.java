package com.lanbero.cellsys_rx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.lanbero.cellsys_rx";
  public static final String BUILD_TYPE = "debug";
  /**
   * 基础URL
   */
  public static final String BASE_URL = "https://backend.example/api";
  /**
   * 基础URL（不带端口）
   */
  public static final String BASE_URL_NO_PORT = "https://backend.example";
  /**
   * 环境名
   */
  public static final String ENVIR_NAME = "debug";
  /**
   * 上传文件，用于事件发起
   */
  public static final String PATH_OF_UPLOAD_EVENT = "/resources/basePic/cellsysApp";
  public static final String UPLOAD_URL = "https://www.backend.example/programCollection/baseToPicController/transcodingAndSave";
}
