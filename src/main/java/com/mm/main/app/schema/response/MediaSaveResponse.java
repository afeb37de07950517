/*
 * Describes a saved media item by type, file, MIME type, extension and a correlation key, all
 * plain strings with getters and setters; nothing here checks that the extension matches the MIME
 * type.
 */
package com.mm.main.app.schema.response;

public class MediaSaveResponse {
    String Type;
    String File;
    String MimeType;
    String Extension;
    /**
     * Is held as given and not derived from the other fields.
     */
    String CorrelationKey;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String file) {
        File = file;
    }

    public String getMimeType() {
        return MimeType;
    }

    public void setMimeType(String mimeType) {
        MimeType = mimeType;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public String getCorrelationKey() {
        return CorrelationKey;
    }

    public void setCorrelationKey(String correlationKey) {
        CorrelationKey = correlationKey;
    }
}
