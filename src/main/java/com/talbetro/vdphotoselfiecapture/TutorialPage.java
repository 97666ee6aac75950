/*
 * Holds the values of one tutorial page. All three fields are public and final, so a page cannot
 * change once built, and callers read the fields directly.
 */
package com.talbetro.vdphotoselfiecapture;

/**
 * One page of the selfie tutorial: a picture, a title and a description.
 */
public final class TutorialPage {
    public final int imageResource;
    public final String title;
    public final String description;

    public TutorialPage(final int imageResource, final String title, final String description) {
        this.imageResource = imageResource;
        this.title = title;
        this.description = description;
    }
}
