/*
 * BaseResult response carrying a list of CreateActionSelectBody entries in result.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.CreateActionSelectBody;

import java.util.List;

public class ActionBodyModel extends BaseResult {
    public List<CreateActionSelectBody> result;
}
