/*
 * Plain holder for one report: each field starts null and changes only through its setter. Code
 * that reads it must allow for the fields that a given kind of report never sets.
 */
package com.norsadex.connect2mydoctorpatient.Models;

import java.io.File;

/**
 * One medical report: either listed by the server (name, date, content URL, type, source, URL)
 * or picked on the device and waiting for upload (name, type, file).
 */
public class ReportModel {

    private String fileName;
    private String dateOfReport;
    /**
     * Stored and returned as the String it was given; this class neither reads nor decodes it.
     */
    private String fileContent;
    private String filetypes;
    private String source;
    private String fileurl;
    /**
     * Local file picked for upload. It stays null for reports that the server lists, which carry
     * fileurl instead.
     */
    private File file;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDateOfReport() {
        return dateOfReport;
    }

    public void setDateOfReport(String dateOfReport) {
        this.dateOfReport = dateOfReport;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getFiletypes() {
        return filetypes;
    }

    public void setFiletypes(String filetypes) {
        this.filetypes = filetypes;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
