/*
 * Serializable holder for a tag's text content, a background image URL and one more URL string,
 * each behind a plain getter and setter that does no checks.
 */
package com.elneria.international.activity.baby;

import java.io.Serializable;

/**
 * Being Serializable lets an instance go through Java serialization as one value.
 */
public class BabyBigTagModel implements Serializable {

    private String content;//文字
    private String backgroundUrl;//背景url
    private String sDoctorUrl;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getSDoctorUrl() {
        return sDoctorUrl;
    }

    public void setSDoctorUrl(String sDoctorUrl) {
        this.sDoctorUrl = sDoctorUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
