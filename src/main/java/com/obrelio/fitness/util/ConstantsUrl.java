/*
 * API path and page addresses used by the app: a relative action-list endpoint, full addresses for
 * the share, agreement, privacy and icon pages, and a dictionary name.
 */
package com.obrelio.fitness.util;

public interface ConstantsUrl {

    String ALL_ACTION = "/fitness/api/v1.0/action/actionList";
    String SHARE_APP_URL = "http://api.example/fitness/api/v1.0/h5/download";
    String APP_DICTIONARIES = "Fitness";
    String SERVICE_AGREEMENT = "http://api.example/fitness/api/v1.0/h5/service";
    String PRIVACY_STATEMENT = "http://api.example/fitness/api/v1.0/h5/privacy20230418";
    String APP_ICON = "http://static.example/file/img/head/2023-04-10/ic_launcher.png";

}
