/*
 * Gson exclusion strategy that keeps every class and drops only the mText field declared by
 * NewsItem itself, so parsed news items leave that field unset.
 */
package de.bramevia.webapi.request;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import de.bramevia.webapi.models.news.NewsItem;

public class TextExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    // Skips the text field of news items
    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        return fieldAttributes.getDeclaringClass() == NewsItem.class && fieldAttributes.getName().equals("mText");
    }

}
