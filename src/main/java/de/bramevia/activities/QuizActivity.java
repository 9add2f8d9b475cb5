package de.bramevia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.bramevia.webapi.models.news.QuizItem;

public class QuizActivity extends Activity {

    public static Intent getStartIntent(Context ctx, QuizItem item, String blurKey) {
        return new Intent(ctx, QuizActivity.class);
    }
}
