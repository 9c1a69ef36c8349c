/*
 * Inflates activity_splash2 and wires btn_start to launch FolderActivity. This activity does not
 * finish itself, so it stays below the folder list in the back stack.
 */
package videoplayer.xvideoplayer.Splashexit10.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import videoplayer.xvideoplayer.FolderActivity;
import videoplayer.xvideoplayer.R;

/**
 * The start screen after the splash: its Start button opens the folder list.
 */
public class Splash2Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity itself is the context, so the folder list starts in this task.
                startActivity(new Intent(Splash2Activity.this, FolderActivity.class));
            }
        });
    }
}
