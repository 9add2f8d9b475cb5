/*
 * Hands itself to TagUtil.readTags as listener, and when onSuccess delivers the tags, fills a
 * plain list with one text row per tag in the order the wrapper gives them.
 */
package de.bramevia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.bramevia.R;
import de.bramevia.tags.LocalTag;
import de.bramevia.tags.TagReadTask;
import de.bramevia.tags.TagUtil;
import de.bramevia.tags.TagsWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tags of the articles read in the last days, most read first, each with its count.
 */
public class TagsActivity extends Activity implements TagReadTask.Listener {

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, TagsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        // The tags arrive later through onSuccess; the list stays empty until then.
        TagUtil.readTags(this);
    }

    @Override
    public void onSuccess(@Nullable TagsWrapper tagsWrapper) {
        List<String> rows = new ArrayList<>();
        for (LocalTag tag : tagsWrapper.allTags()) {
            // Each row is the tag followed by its count in brackets, so a tag read 3 times shows
            // as "name (3)".
            rows.add(tag.getTag() + " (" + tag.getCount() + ")");
        }
        ((ListView) findViewById(R.id.activity_tags_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
