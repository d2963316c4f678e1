/*
 * Robolectric tests of the library screen opened from the drawer. One checks that each book shows
 * its name, author, ISBN, rack and quantity. The other checks that an empty books array leaves the
 * list empty and shows the server's message.
 */
package com.syritix;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.syritix.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The library lists the school's books. */
@Config(qualifiers = "w360dp-h1280dp")
public class LibraryTest extends SchoolTest {

    @Test
    public void libraryListsTheBooks() {
        signInAnna();
        HomeActivity home = home();
        Fragment library = openFromDrawer(home, "Library");
        ListView books = library.getView().findViewById(R.id.simple_list);
        // Exactly two child rows are awaited, one per served book.
        waitFor(() -> books.getChildCount() == 2);
        // Every value after a label carries a leading space, as the rows render it.
        assertEquals(Arrays.asList("Name", "Numbers and Shapes", "Author", " L. Grant", "ISBN", " 978-0-00-000101-1", "Rack", " A-1",
                "Quantity", " 12", "Name", "The Living Planet", "Author", " P. Mora", "ISBN", " 978-0-00-000102-8", "Rack", " B-3",
                "Quantity", " 5"), texts(books));
    }

    @Test
    public void noBooksShowsTheServersMessage() throws Exception {
        // Before sign-in, all books are removed from the served data.
        serve(data -> data.withArray("books").removeAll());
        signInAnna();
        HomeActivity home = home();
        Fragment library = openFromDrawer(home, "Library");
        waitFor(() -> "No book found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The list is checked only after the toast appears, so it reflects the empty answer.
        assertEquals(0, ((ListView) library.getView().findViewById(R.id.simple_list)).getChildCount());
    }
}
