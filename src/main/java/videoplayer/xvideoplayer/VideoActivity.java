/*
 * Takes the "name" and "path" extras of the launching intent, shows the name as the title and
 * fills a plain one-line ArrayAdapter with the file names videosIn finds directly in that path.
 */
package videoplayer.xvideoplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import videoplayer.xvideoplayer.Utils.VideoandFoldersUtility;

/**
 * Shows the folder named by the "name" extra and one row per video file directly in the "path" folder.
 */
public class VideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        ((TextView) findViewById(R.id.folder_name)).setText(getIntent().getStringExtra("name"));
        List<String> names = new ArrayList<>();
        // A missing "path" extra makes new File(null) throw NullPointerException; a path that is
        // gone or unreadable just gives an empty list.
        for (File video : VideoandFoldersUtility.videosIn(new File(getIntent().getStringExtra("path")))) {
            names.add(video.getName());
        }
        ListView listView = findViewById(R.id.listview);
        // Rows hold bare names in videosIn's sorted order, for Movies a.mp4 then b.MKV, without
        // notes.txt.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
