package de.bramevia.activities;

import android.app.Activity;
import android.content.Intent;

public class JWVideoActivity extends Activity {

    public static void start(Activity act, String url) {
        act.startActivity(new Intent(act, JWVideoActivity.class));
    }
}
