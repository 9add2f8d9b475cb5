/*
 * Read-only accessors for a news entry's image, title, headline, category URL, id and content
 * type.
 */
package de.bramevia.interfaces;

import de.bramevia.webapi.models.image.ImageItem;

public interface INewsAdapter {
    public ImageItem getImage();
    public String getTitle();
    public String getHeadline();
    public String getCatUrl();
    public int getNewsID();
    public int getContentType();
}
