/*
 * Holds three text values for an island text block (content, front title and title), each a String
 * that stays null until its setter runs.
 */
package com.obrelio.fitness.util.plugins.smart_island.miui.model;

public class TextInfo {
    private String content;
    private String frontTitle;
    private String title;

    public String getContent() { return content; }
    public String getFrontTitle() { return frontTitle; }
    public String getTitle() { return title; }

    public void setContent(String content) { this.content = content; }
    public void setFrontTitle(String frontTitle) { this.frontTitle = frontTitle; }
    public void setTitle(String title) { this.title = title; }
}
