package com.almetix.iapprevision_iwebrevision;

/**
 * What a signature SVG's metadata element ("kg") says: who stamped it, where, on which platform
 * and screen density, its texts, and the colour and size of its first text.
 */
public class ElementEntity {

    private String user;
    private String areaRect;
    private String platform;
    private String text;
    private String textUser;
    private String textTime;
    private String density;
    private String fill;
    private String fontSize;

    public void setUser(String user) {
        this.user = user;
    }

    /** The stamping user: a name, or a picture in Base64. */
    public String getStampUser() {
        return user;
    }

    public String getAreaRect() {
        return areaRect;
    }

    public void setAreaRect(String areaRect) {
        this.areaRect = areaRect;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextUser() {
        return textUser;
    }

    public void setTextUser(String textUser) {
        this.textUser = textUser;
    }

    public String getTextTime() {
        return textTime;
    }

    public void setTextTime(String textTime) {
        this.textTime = textTime;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }
}
