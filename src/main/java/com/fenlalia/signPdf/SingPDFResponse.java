/*
 * Response body carrying a status message and an optional list of processed files; Spring
 * serializes it through its getters.
 */
package com.fenlalia.signPdf;

import com.fenlalia.signPdf.model.core.ListPDFNames;

import java.util.ArrayList;

public class SingPDFResponse {

    private String status;
    private ArrayList<ListPDFNames> fileList;

    /**
     * Either argument may be null; the auth endpoint passes a null list.
     */
    public SingPDFResponse(String status, ArrayList<ListPDFNames> fileList) {
        this.status = status;
        this.fileList = fileList;
    }

    // Getters Setters
    public void setStatus(String status) {
        this.status = status;
    }

    public void setFileList(ArrayList<ListPDFNames> fileList) {
        this.fileList = fileList;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<ListPDFNames> getFileList() {
        return fileList;
    }
}
