/*
 * Holds one assessment test's display data and id, set once through the constructor and read
 * through getters.
 */
package com.main.drinsta.data.network.contoller;

/**
 * A health assessment test: type 1 is a questionnaire, type 2 the BMI check.
 */
public class AllHRATestsModel {

    private String description;
    private String icon;
    private int id;
    private String image;
    private String title;
    private int type;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Arguments follow the field order, description first and type last. Nothing is checked, so
     * type may hold any int.
     */
    public AllHRATestsModel(String description, String icon, int id, String image, String title, int type) {
        this.description = description;
        this.icon = icon;
        this.id = id;
        this.image = image;
        this.title = title;
        this.type = type;
    }

}
