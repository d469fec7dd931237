/*
 * Response wrapper carrying a single UserInfo object under result.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.UserInfo;

public class UserInfoResult extends BaseResult {

    public UserInfo result;//用户信息

}
