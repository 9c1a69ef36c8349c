/*
 * Shows the activity_stratactivity layout and does nothing more.
 */
package videoplayer.xvideoplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Stratactivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stratactivity);


    }
}
