/*
 * BaseResult response carrying a list of plain strings in data.
 */
package com.obrelio.fitness.net.model;

import java.util.List;

public class ActionHintModel extends BaseResult {
    public List<String> data;
}
