/*
 * Carries what the file service returns for one stored file, with every field kept as a string.
 * toString prints all four fields on one line.
 */
package com.prinetra.common_work.bean;

/**
 * A file the file service took: its id, name, size and suffix.
 */
public class UploadResultBean {
    private String fileId;
    private String name;
    private String size;
    private String suffix;

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public String toString() {
        return "UploadResultBean{fileId='" + fileId + "', name='" + name + "', size='" + size + "', suffix='" + suffix + "'}";
    }
}
