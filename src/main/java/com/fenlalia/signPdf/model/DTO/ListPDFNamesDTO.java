package com.fenlalia.signPdf.model.DTO;

/**
 * One file of the request body: its name, the PDF as Base64 text and the optional stamp picture
 * as Base64 text. The no-argument constructor leaves every field null.
 */
public class ListPDFNamesDTO {
    private String fileName;
    private String file;
    private String stampImage;

    public String getFileName() {
        return this.fileName;
    }

    public String getFile() {
        return this.file;
    }

    public String getStampImage() {
        return this.stampImage;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setFile(final String file) {
        this.file = file;
    }

    public void setStampImage(final String stampImage) {
        this.stampImage = stampImage;
    }

    public ListPDFNamesDTO() {
    }

}
