package com.obrelio.fitness;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obrelio.fitness";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "2.0.5";
  public static final String AUTH_SECRET = "cBLTfxxWkrTQIsBivQdQvjuflFUlbIQ9qbJXIHX7ncPq5kbtPIS891ftAhBYqK2LgOizAbOAd2BdLFP5iFP0r6nPZ+yeB2k0SgSrltPPT4BUjtA9RBV87cuHhVaiq4Bq/Snr3kvloxW9BWeukShvxi2BZnH2+yNglCimDCmQVJMRcWhSgI295vBFbMKpuelcDyUwnHkGOIDH3D4FsGOGILfeYWzoXZ5dIHXCukxsHJXKzJSIeirAqXgu08AYl+m68bqzLkJ6jOHubSWTe+lV6SdZOd6nQF/PI9E7Q/9YzamzzlpTCr4xnF==";
}
