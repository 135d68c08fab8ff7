package com.valvilio.mediation.adapter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.valvilio.mediation.adapter";
  public static final String BUILD_TYPE = "release";
  public static final String adapterVersion = "0.0.3";
}
