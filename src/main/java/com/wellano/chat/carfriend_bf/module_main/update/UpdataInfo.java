package com.wellano.chat.carfriend_bf.module_main.update;

/**
 * A version of the app offered for update: its number, download address, what is new and whether
 * the user must update.
 */
public class UpdataInfo {
    private String version;
    private String name;
    private String path;
    private String description;
    private String imagepath;
    /**
     * Stays false unless setForceUpdate sees "true" or "1".
     */
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * The server's flag as text: "true" or "1" means the user must update.
     */
    public void setForceUpdate(String forceUpdate) {
        // Examples: "TRUE" and "1" give true. "yes", "0" and null give false, since
        // equalsIgnoreCase(null) is false.
        this.forceUpdate = "true".equalsIgnoreCase(forceUpdate) || "1".equals(forceUpdate);
    }
}
