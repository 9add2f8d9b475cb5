package de.bramevia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TagsActivity extends Activity {

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, TagsActivity.class));
    }
}
