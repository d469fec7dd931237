/*
 * Response wrapper whose body-name list sits under data rather than result.
 */
package com.obrelio.fitness.net.result;

import com.obrelio.fitness.modle.FitnessBodyName;

import java.util.List;

public class GetBodyNamesModel extends BaseResult {

    public List<FitnessBodyName> data;

}
