/*
 * Fills a plain list with one label per song that SongManager finds on the device. A tap stores
 * that song as the shared selection and closes the screen.
 */
package com.BelreFen.Clips.VideoMaker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import music.Song;
import music.SongManager;

/**
 * Lists the device's songs; a tap selects one in SongManager and returns RESULT_OK.
 */
public class MusicActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        final List<Song> songs = SongManager.getInstance().getSongs(this);
        List<String> labels = new ArrayList<>();
        for (Song song : songs) {
            // Labels are added in the same order as songs, so a list position indexes straight
            // back into songs.
            labels.add(song.getTitle() + "\n" + song.getArtist());
        }
        ListView songList = findViewById(R.id.lvSongs);
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        songList.setOnItemClickListener((parent, view, position, id) -> {
            SongManager.getInstance().setSelectedSong(songs.get(position));
            // The result intent carries no extras; the pick lives only in SongManager's shared
            // state.
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }
}
