/*
 * Feedback request body with a description, a phone number and a list of URLs; it has no
 * constructor, so its fields are assigned directly.
 */
package com.obrelio.fitness.net.param;

import java.util.List;

public class FeedbackParam extends BaseParam {
    public String desc;
    public String phone;
    public List<String> urlList;
}
