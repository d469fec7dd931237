package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.UserInfo;

/**
 * BaseResult response carrying a single UserInfo object in result.
 */
public class UserInfoResult extends BaseResult {
    public UserInfo result;
}
