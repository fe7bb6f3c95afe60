package com.solmedor.saver;

/**
 * One row: the file path, the display title, and a last-modified value read as
 * seconds or as milliseconds.
 */
class recylerview_map_adapter {
    private String filePath;
    private String title;
    private Long lastModifed;
    recylerview_map_adapter(String filePath, String title, Long lastModifed){
        this.filePath = filePath;
        this.title = title;
        this.lastModifed = lastModifed;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public Long getLastModifed() {
        return lastModifed;
    }


    public void setLastModifed(Long lastModifed) {
        this.lastModifed = lastModifed;
    }
}
