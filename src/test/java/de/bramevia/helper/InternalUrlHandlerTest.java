/*
 * Checks how InternalUrlHandler reads internal links: the type and id of each URL form, the
 * category title, and which schemes count as internal. It runs with a plain Application, so the
 * app's own start-up code is not involved.
 */
package de.bramevia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bramevia.helper.InternalUrlHandler.TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InternalUrlHandlerTest {

    @Test
    public void tellsTheLinkTypesApartWithTheirIds() {
        assertLink("internal://news/55/gallery", TYPE.ARTICLE_GALLERY, 55);
        assertLink("internal://news/123", TYPE.ARTICLE, 123);
        assertLink("pp://news/123", TYPE.ARTICLE, 123);
        assertLink("internal://specialgalleries/3001", TYPE.SPECIAL_GALLERY, 3001);
        assertLink("internal://category/7/stars", TYPE.CATEGORY, 7);
        // The title is the path segment after the category id.
        assertEquals("stars", InternalUrlHandler.getCatTitle("internal://category/7/stars"));
        assertLink("internal://video/2001", TYPE.VIDEO_ARTICLE, 2001);
        // A host with no known type gives UNKNOWN and id -1, even though the path holds a number.
        assertLink("internal://imprint/1", TYPE.UNKNOWN, -1);

        // The pp scheme counts as internal, while an http link to the same path does not.
        assertTrue(InternalUrlHandler.isInternalUrl("pp://news/1"));
        assertFalse(InternalUrlHandler.isInternalUrl("http://www.example.com/news/1"));
    }

    private static void assertLink(String url, TYPE type, int id) {
        assertEquals(url, type, InternalUrlHandler.getLinkType(url));
        assertEquals(url, id, InternalUrlHandler.getId(url));
    }
}
