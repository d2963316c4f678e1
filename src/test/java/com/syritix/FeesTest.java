/*
 * Robolectric tests of the fees payment screen and the invoice each row opens. open goes through
 * the drawer and waits for the payment list's adapter. viewRow taps a row's view button and idles
 * the main looper, so the invoice shows in the same view. The invoice's PDF button writes into the
 * History folder, shows a toast and posts a notification, or only asks for storage rights when
 * they are missing. allowStorage is shared with other test classes.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.syritix.app.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h1400dp")
public class FeesTest extends SchoolTest {

    /**
     * Anna's tuition invoice, read top to bottom. The due 400 is 1200 less the 800 paid, which is
     * the 500 card payment plus the 300 cash payment.
     */
    private static final List<String> TUITION_INVOICE = Arrays.asList("Invoice", "Issue Date", "September 15,2026",
            "Status", "Partially Paid", "Payment To", "Lakeside School", "12 Lake Road, Springfield", "Bill To",
            "Anna Berg (12)", "4 Elm Street,62701", "Illinois,USA", "+1 555 0100", "No.", "Fees Type", "Total", "1",
            "Tuition", "$ 1200", "Subtotal", "$ 1200", "Payment Made", "$ 800", "Due Amount", "$ 400",
            "Payment History", "2026-08-01", "Card", "$ 500", "2026-09-10", "Cash", "$ 300");

    /**
     * Opens the fees screen from the drawer and waits only for the adapter, so an empty result
     * still returns.
     */
    private static View open(HomeActivity home) {
        View view = openFromDrawer(home, "Fees Payment").getView();
        ListView list = view.findViewById(R.id.payment_list);
        waitFor(() -> list.getAdapter() != null);
        return view;
    }

    /**
     * Idling the main looper runs the work posted by the click, so the invoice is on screen when
     * the method returns.
     */
    private static void viewRow(View view, int row) {
        ((ListView) view.findViewById(R.id.payment_list)).getChildAt(row).findViewById(R.id.click_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Grants the storage rights. FileProvider caches its roots statically, while Robolectric gives
     * every test a new storage folder, so the cache left by an earlier test is cleared first.
     */
    static void allowStorage() throws Exception {
        // sCache is a private static field of the support FileProvider, so setAccessible opens it
        // and get(null) reads the static value.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static String title(HomeActivity home) {
        // The toolbar text tells the list screen from the invoice screen.
        return ((TextView) home.findViewById(R.id.toolbar_text)).getText().toString();
    }

    @Test
    public void listsTheUsersFeesAndAPullReloadsThem() throws Exception {
        signInAnna();
        HomeActivity home = home();
        View view = open(home);
        assertEquals("Fees Payment", title(home));
        // Two rows: tuition partly paid with 400 due, and library not paid, so its due equals its
        // 50 amount.
        assertEquals(Arrays.asList("Fees Type", "Tuition", "Amount", "$ 1200", "Due Amount", "$ 400", "Status",
                "Partially Paid", "Year", "2026", "View", "Fees Type", "Library", "Amount", "$ 50", "Due Amount",
                "$ 50", "Status", "Not Paid", "Year", "2026", "View"), texts(view));

        // Ben is signed in without reopening the screen, which shows that the pull reloads for
        // whoever is signed in now. Ben has one fully paid row.
        signIn("2", "Ben Okafor", "ben@lakeside.example", "images/ben.png", "USD");
        TeachersTest.pull(view.findViewById(R.id.swipe_rec));
        // The wait is on the row count, since the old two rows stay shown until the reload lands.
        waitFor(() -> ((ListView) view.findViewById(R.id.payment_list)).getCount() == 1);
        assertEquals(Arrays.asList("Fees Type", "Tuition", "Amount", "$ 1200", "Due Amount", "$ 0", "Status",
                "Paid", "Year", "2026", "View"), texts(view));
    }

    @Test
    public void aRowsViewButtonShowsItsInvoiceWithThePayments() {
        signInAnna();
        HomeActivity home = home();
        View view = open(home);
        viewRow(view, 0);
        assertEquals("Invoice", title(home));
        // The PDF button is expected to be shown once the invoice is open.
        assertTrue(home.btnPdf1.isShown());
        assertEquals(TUITION_INVOICE, texts(view));
    }

    @Test
    public void aFeeWithoutPaymentsHasNoHistoryAndAnUnknownUserGetsNoRows() {
        signInAnna();
        View view = open(home());
        viewRow(view, 1);
        List<String> shown = texts(view);
        // The first 17 texts are the invoice header down to the row number, as in TUITION_INVOICE.
        // The rest show the library row with nothing paid and no payment history.
        assertEquals(Arrays.asList("Library", "$ 50", "Subtotal", "$ 50", "Payment Made", "$ 0", "Due Amount", "$ 50"),
                shown.subList(17, shown.size()));

        signIn("99", "Nobody", "nobody@lakeside.example", "images/nobody.png", "USD");
        View other = open(home());
        // The unknown user gets the server's message as a toast and an empty list.
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) other.findViewById(R.id.payment_list)).getCount());
    }

    @Test
    public void thePdfButtonWritesTheShownInvoiceAndPostsTheDownload() throws Exception {
        signInAnna();
        allowStorage();
        HomeActivity home = home();
        viewRow(open(home), 0);
        home.btnPdf1.performClick();

        File pdf = new File(Environment.getExternalStorageDirectory(), "History/Tuition.pdf");
        // The file's first four bytes, read as ASCII, must be the PDF signature.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "US-ASCII"));
        PdfReader reader = new PdfReader(pdf.getPath());
        // The invoice runs over two pages, so both are joined before searching.
        String text = PdfTextExtractor.getTextFromPage(reader, 1) + "\n" + PdfTextExtractor.getTextFromPage(reader, 2);
        // The text must start with the heading block, line by line, as the PDF lays it out.
        assertTrue(text, text.startsWith("Invoice\nLakeside School\nIssue Date September 15,2026\nStatus Partially Paid\n"));
        for (String line : new String[]{"Lakeside School Anna Berg (12)", "Fees Type Tuition", "Total $ 1200",
                "Payment Made $ 800", "Due Amount $ 400", "Payment History", "2026-08-01", "Card", "$ 500", "Cash", "$ 300"}) {
            assertTrue(line, text.contains(line));
        }
        // The toast carries the full path of the written file.
        assertEquals(pdf + " Download", ShadowToast.getTextOfLatestToast());
        Notification posted = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Tuition.pdf", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Download Complete", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPdfThatCannotBeWrittenIsNotAnnounced() throws Exception {
        signInAnna();
        allowStorage();
        // A plain file named History takes the folder's place, so the PDF cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "History").createNewFile());
        HomeActivity home = home();
        viewRow(open(home), 0);
        home.btnPdf1.performClick();
        assertEquals("Download Failed!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void withoutStorageRightsThePdfButtonOnlyAsksAndAgainItTakesANewName() throws Exception {
        signInAnna();
        HomeActivity home = home();
        viewRow(open(home), 0);
        home.btnPdf1.performClick();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        File history = new File(Environment.getExternalStorageDirectory(), "History");
        // Without rights the click only requests both storage permissions, and the History folder
        // is not even created.
        assertFalse(history.exists());

        allowStorage();
        // After granting, the first click writes Tuition.pdf. The second must not overwrite it, so
        // it writes Tuition(1).pdf.
        home.btnPdf1.performClick();
        home.btnPdf1.performClick();
        assertTrue(new File(history, "Tuition.pdf").isFile());
        assertTrue(new File(history, "Tuition(1).pdf").isFile());
    }
}
