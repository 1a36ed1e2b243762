package com.personal.reliable.apps.applock.pstr.vault;

/**
 * A file in the vault, of any kind, known by its absolute path.
 */
public class AudioFile {

    /**
     * Null until setPath is called. The adapters pass it to new File, which throws on null.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
