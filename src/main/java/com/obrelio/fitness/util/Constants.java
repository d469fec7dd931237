/*
 * Shared constants: body-part labels for exercises, third-party app IDs, the numeric action types
 * 0 to 3 and the FileProvider authority.
 */
package com.obrelio.fitness.util;

public interface Constants {

    String POSITION_CHEST = "胸部";
    String POSITION_BACK = "背部";
    String POSITION_SHOULDER = "肩部";
    String POSITION_ARM = "手臂";
    String POSITION_ABDOMEN = "腹部";
    String POSITION_HIP = "臀部";
    String POSITION_LEG = "腿部";
    String POSITION_BODY = "全身";


    String QQ_APP_ID = "YOUR_QQ_APP_ID";
    String WX_APP_ID = "YOUR_WX_APP_ID";

    int ACTION_TYPE_STRENGTH = 0;
    int ACTION_TYPE_AEROBICS = 1;
    int ACTION_TYPE_ONLY_COUNT = 2;
    int ACTION_TYPE_ONLY_TIME = 3;

    /**
     * FileProvider lookups succeed only with the authority string the provider is declared with.
     */
    String FILE_PROVIDER_AUTHORITY = "com.obrelio.fitness.fileProvider";


}
