/*
 * Adapts the shared DbManager tag storage to CountableDao. A read wraps every stored tag, and a
 * write stores a wrapper's tag list only when the wrapper is non-null.
 */
package de.bramevia.tags;

import de.bramevia.persistance.DbManager;

public class CountableTagDbDao implements CountableDao<TagsWrapper> {

    @Override
    public Class<TagsWrapper> getGenericClass() {
        return TagsWrapper.class;
    }

    @Override
    public TagsWrapper read() {
        return new TagsWrapper(DbManager.getInstance().getAllTags());
    }

    @Override
    public void write(TagsWrapper data) {
        if (data != null) {
            DbManager.getInstance().writeTags(data.getTags());
        }
    }
}
