/*
 * Action run when a response result's code needs special handling.
 */
package com.obrelio.fitness.util.status;

import com.obrelio.fitness.net.result.BaseResult;

public interface ICheckTask {
    void run(BaseResult result);
}
