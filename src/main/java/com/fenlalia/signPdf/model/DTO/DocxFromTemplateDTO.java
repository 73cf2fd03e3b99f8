/*
 * Plain mutable holder for three strings with no behaviour: each getter returns exactly what its
 * setter or the three-argument constructor last stored, with no validation or conversion.
 */
package com.fenlalia.signPdf.model.DTO;

public class DocxFromTemplateDTO {
    private String base64File;
    private String fileName;
    private String keys;

    public String getBase64File() {
        return this.base64File;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getKeys() {
        return this.keys;
    }

    public void setBase64File(final String base64File) {
        this.base64File = base64File;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setKeys(final String keys) {
        this.keys = keys;
    }

    /**
     * Leaves all three fields null, so a caller that builds the object empty and fills it through
     * setters must set each field it later reads.
     */
    public DocxFromTemplateDTO() {
    }

    public DocxFromTemplateDTO(final String base64File, final String fileName, final String keys) {
        this.base64File = base64File;
        this.fileName = fileName;
        this.keys = keys;
    }

}
