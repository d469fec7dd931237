/*
 * Request body carrying only a numeric user id.
 */
package com.obrelio.fitness.net.param;

public class MainRecommend extends BaseParam {
    public long userId;

    public MainRecommend(long userId) {
        this.userId = userId;
    }
}
