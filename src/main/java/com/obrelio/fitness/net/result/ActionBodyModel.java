/*
 * Response wrapper for the body-part selection list, which the server returns under result as
 * CreateActionSelectBody items.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.CreateActionSelectBody;

import java.util.List;

public class ActionBodyModel extends BaseResult {

    public List<CreateActionSelectBody> result;

}
