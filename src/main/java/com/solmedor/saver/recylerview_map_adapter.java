package com.solmedor.saver;

/**
 * One row: the file path (held as img), the display title, and a last-modified value read as
 * seconds or as milliseconds.
 */
class recylerview_map_adapter {
    private String img;
    private String title;
    private Long lastModifed;
    recylerview_map_adapter(String timge, String title, Long lastModifed){
        this.img = timge;
        this.title = title;
        this.lastModifed = lastModifed;
    }

    public String getFilePath() {
        return img;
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
