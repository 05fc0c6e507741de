package com.vallevel.rbt.baseline;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.telecomitalia.tuutuutim";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tim";
  public static final int VERSION_CODE = 501;
  public static final String VERSION_NAME = "6.0.0";
  public static final boolean GenerateCodeCoverageData = false;
  public static final String exec_name = "mycoverage.exec";
}
