package com.fenlalia.signPdf.model.core;

/**
 * One file of the answer: its name and its content, which the JSON answer carries as Base64 text.
 */
public class ListPDFNames {
    private String fileName;
    private byte[] file;

    public String getFileName() {
        return this.fileName;
    }

    public byte[] getFile() {
        return this.file;
    }

    public ListPDFNames(final String fileName, final byte[] file) {
        this.fileName = fileName;
        this.file = file;
    }

}
