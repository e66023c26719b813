/*
 * Holds one song as read from the media store; only path can change after construction.
 */
package music;

public class Song {
    private final long id;
    private final String title;
    private final String artist;
    /** In milliseconds. */
    private final String duration;
    private String path;

    public Song(long id, String title, String artist, String duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        // Kept as the text the cursor returned, so it must be parsed before any numeric
        // comparison.
        this.duration = duration;
        this.path = path;
    }

    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * The only setter, replacing the file path given at construction.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
