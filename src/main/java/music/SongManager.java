/*
 * A single shared instance queries the media store's external audio table and holds the song
 * picked for the video. The selection starts null and stays until setSelectedSong replaces it, so
 * it carries over between screens.
 */
package music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's songs and the one picked for the video.
 */
public class SongManager {
    private static final SongManager instance = new SongManager();
    private Song selectedSong;

    public static SongManager getInstance() {
        return instance;
    }

    public Song getSelectedSong() {
        return this.selectedSong;
    }

    public void setSelectedSong(Song song) {
        this.selectedSong = song;
    }

    /** The songs of MediaStore; none when the query gives nothing. */
    public List<Song> getSongs(Context context) {
        List<Song> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // try-with-resources accepts a null cursor and then skips close; the null check in the
        // loop turns that case into an empty list.
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Indexes follow the columns array: 0 id, 1 title, 2 artist, 3 duration, 4 file
                // path.
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        }
        return songs;
    }
}
