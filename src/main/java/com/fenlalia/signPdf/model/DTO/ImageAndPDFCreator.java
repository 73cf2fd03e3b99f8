/*
 * Mutable holder that groups a file reference, three integer sizes, two float coordinates, a path
 * string and two float page dimensions so they can be passed around as one object. It does no
 * computation or checking: every getter returns the value last stored by the full constructor or
 * the matching setter, and nothing ties one field to another.
 */
package com.fenlalia.signPdf.model.DTO;

import java.io.File;

public class ImageAndPDFCreator {
    private File file;
    private int offset;
    private int width;
    private int height;
    private float imageX;
    private float imageY;
    private String pathToNewPdf;
    private float heightOfPdf;
    private float widthOfPdf;

    public void setFile(final File file) {
        this.file = file;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setImageX(final float imageX) {
        this.imageX = imageX;
    }

    public void setImageY(final float imageY) {
        this.imageY = imageY;
    }

    public void setPathToNewPdf(final String pathToNewPdf) {
        this.pathToNewPdf = pathToNewPdf;
    }

    public void setHeightOfPdf(final float heightOfPdf) {
        this.heightOfPdf = heightOfPdf;
    }

    public void setWidthOfPdf(final float widthOfPdf) {
        this.widthOfPdf = widthOfPdf;
    }

    public File getFile() {
        return this.file;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public float getImageX() {
        return this.imageX;
    }

    public float getImageY() {
        return this.imageY;
    }

    public String getPathToNewPdf() {
        return this.pathToNewPdf;
    }

    public float getHeightOfPdf() {
        return this.heightOfPdf;
    }

    public float getWidthOfPdf() {
        return this.widthOfPdf;
    }

    /**
     * Arguments are positional and several share a type, so order matters: the integer width comes
     * before height, but the last float pair is heightOfPdf before widthOfPdf, and swapping either
     * pair still compiles without error.
     */
    public ImageAndPDFCreator(final File file, final int offset, final int width, final int height, final float imageX, final float imageY, final String pathToNewPdf, final float heightOfPdf, final float widthOfPdf) {
        this.file = file;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.imageX = imageX;
        this.imageY = imageY;
        this.pathToNewPdf = pathToNewPdf;
        this.heightOfPdf = heightOfPdf;
        this.widthOfPdf = widthOfPdf;
    }

    /**
     * Leaves the file and path null and every numeric field zero until the setters are called.
     */
    public ImageAndPDFCreator() {
    }

}
