package com.obrelio.fitness.base;

/**
 * A body part name the older record API offers (getBodyNames).
 */
public class FitnessBodyName {
    private Long id;
    private String bodyName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBodyName() {
        return bodyName;
    }

    public void setBodyName(String bodyName) {
        this.bodyName = bodyName;
    }
}
