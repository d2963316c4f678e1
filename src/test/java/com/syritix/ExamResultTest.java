/*
 * Robolectric tests of the exam result screen, driven through HomeActivity taps as a user would
 * make them. Each test signs in, opens the results fragment and waits until its subject list has
 * rows. It then may pick an exam in the spinner and reads the screen back as a flat list of texts.
 * The PDF tests click the shared btnPdf and check the files under Exam_Result, the toast and the
 * notifications. Storage rights must be granted before that click, or the button only requests
 * them. openResults and choose are the shared steps, called in that order.
 */
package com.syritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.syritix.Fragment.Fragment_Attedance_Pager;
import com.syritix.Fragment.Fragment_Result;
import com.syritix.Fragment.Fragment_Subject_Attedance;
import com.syritix.app.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h900dp")
public class ExamResultTest extends SchoolTest {

    @Test
    public void dashboardTileShowsEachChosenExamsMarksAndTotals() {
        signInAnna();
        HomeActivity home = home();
        Fragment screen = openResults(home);
        // Spinner position 0 is shown first, so the Midterm is the default exam. Its obtained
        // total is the sum of its rows, 92 + 78 = 170, out of 200.
        assertEquals(Arrays.asList("Midterm", "Subject", "Marks", "Grade", "Comment",
                "Mathematics", "92", "A+", "Excellent", "Science", "78", "B", "Good",
                "Marks Obtained", "170", "Total Marks", "200", "GPA", "3.5", "Result", "Pass"), texts(screen.getView()));

        // Position 1 is the Final. Every text, the heading included, is replaced, and the obtained
        // total drops to 85 + 45 = 130.
        choose(screen, 1);
        assertEquals(Arrays.asList("Final", "Subject", "Marks", "Grade", "Comment",
                "Mathematics", "85", "A", "Very good", "Science", "45", "F", "Fail",
                "Marks Obtained", "130", "Total Marks", "200", "GPA", "1.75", "Result", "Fail"), texts(screen.getView()));
    }

    @Test
    public void pdfButtonWritesTheChosenExamNeverOverAnotherAndNotifies() throws Exception {
        // Only the permissions are granted here; allowStorage also clears the FileProvider root
        // cache.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        signInAnna();
        HomeActivity home = home();
        Fragment screen = openResults(home);
        choose(screen, 1);
        // Two clicks on the same exam must give two files. The second takes a "(1)" suffix rather
        // than writing over Final.pdf.
        home.btnPdf.performClick();
        home.btnPdf.performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Exam_Result");
        // folder.list() has no set order, so the names are sorted first. "Final(1).pdf" comes
        // before "Final.pdf" because '(' sorts before '.'.
        assertEquals(Arrays.asList("Final(1).pdf", "Final.pdf"), sorted(folder.list()));
        // Text is read from page 1 of the unsuffixed file only, and each expected value is looked
        // for as a substring.
        String page = PdfTextExtractor.getTextFromPage(new PdfReader(new File(folder, "Final.pdf").getPath()), 1);
        for (String shown : Arrays.asList("Final", "Mathematics", "85", "Very good", "Science", "45", "Fail", "130", "200", "1.75")) {
            assertTrue(shown, page.contains(shown));
        }
        List<Notification> notes = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Although two files were written, exactly one notification is expected, titled with the
        // first file's name.
        assertEquals(1, notes.size());
        assertEquals("Final.pdf", shadowOf(notes.get(0)).getContentTitle());
        assertEquals("Download Complete", shadowOf(notes.get(0)).getContentText());
    }

    @Test
    public void aPdfThatCannotBeWrittenIsNotAnnounced() throws Exception {
        // allowStorage is reused from FeesTest, so the FileProvider cache is cleared as well as
        // the rights granted.
        FeesTest.allowStorage();
        // A plain file is created where the Exam_Result folder would go, so the folder cannot be
        // made and the write fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Exam_Result").createNewFile());
        signInAnna();
        HomeActivity home = home();
        openResults(home);
        // No exam is chosen, so the click acts on the default Midterm.
        home.btnPdf.performClick();
        assertEquals("Download Failed!!!", ShadowToast.getTextOfLatestToast());
        // The failure must show only the toast; no download notification may be posted.
        assertTrue(shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void anExamWithoutSubjectsHasAnEmptyMarksList() throws Exception {
        // Before sign-in, the second exam's marks are replaced by an empty array, so its result
        // arrives with no subject rows.
        serve(data -> ((ObjectNode) data.withArray("results").get(1)).putArray("marks"));
        signInAnna();
        HomeActivity home = home();
        Fragment screen = openResults(home);
        choose(screen, 1);
        ListView rows = screen.getView().findViewById(R.id.resultsubject_list);
        assertEquals(0, rows.getCount());
        // With no rows, the list's height must shrink to zero rather than keep the earlier exam's
        // height.
        assertEquals(0, rows.getLayoutParams().height);
    }

    @Test
    public void withoutStoragePermissionsThePdfButtonOnlyAsks() {
        // No permissions are granted in this test, so the click must only request them.
        signInAnna();
        HomeActivity home = home();
        openResults(home);
        home.btnPdf.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Fragment_Result.EXTERNAL_STORAGE, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // Midterm is the exam shown by default, so its file is the one that would have been
        // written.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Exam_Result/Midterm.pdf").exists());
    }

    @Test
    public void anUnknownStudentGetsTheServersMessageAndNoResults() {
        // User 99 is not known to the server, which answers with a message that the screen shows
        // as a toast.
        signIn("99", "Nobody", "nobody@lakeside.example", "images/none.png", "USD");
        HomeActivity home = home();
        home.findViewById(R.id.result).performClick();
        waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        Fragment screen = screen(home);
        // With no results, the exam spinner stays empty and the total text stays blank.
        assertEquals(0, ((Spinner) screen.getView().findViewById(R.id.spnSubject)).getCount());
        assertEquals("", ((TextView) screen.getView().findViewById(R.id.marks_total)).getText().toString());
    }

    @Test
    public void studentsRowMenuOpensResultsAndAttendance() {
        signInAnna();
        HomeActivity home = home();
        // performIdentifierAction fires the menu item by its id, as a tap on it would.
        rowMenu(home).performIdentifierAction(R.id.result, 0);
        waitFor(() -> screen(home) instanceof Fragment_Result && screen(home).getView() != null);
        ListView rows = screen(home).getView().findViewById(R.id.resultsubject_list);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("Midterm", texts(screen(home).getView()).get(0));

        rowMenu(home).performIdentifierAction(R.id.attendance, 0);
        // The attendance screen is a pager, so the wait lasts until its first child fragment has
        // been added.
        waitFor(() -> screen(home) instanceof Fragment_Attedance_Pager && !screen(home).getChildFragmentManager().getFragments().isEmpty());
        assertTrue(screen(home).getChildFragmentManager().getFragments().get(0) instanceof Fragment_Subject_Attedance);
    }

    /** The menu of the second row of the students' list, as its button opens it. */
    private static Menu rowMenu(HomeActivity home) {
        // The drawer's Students screen is opened afresh on each call, so both menu actions start
        // from the list.
        ListView students = openFromDrawer(home, "Students").getView().findViewById(R.id.student_list);
        // Two rows must be laid out before row 1 can be used.
        waitFor(() -> students.getChildCount() > 1);
        students.getChildAt(1).findViewById(R.id.View).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Item 1 must read "Exam Result", so the ids fired by the caller belong to the expected
        // menu.
        assertEquals("Exam Result", menu.getItem(1).getTitle().toString());
        return menu;
    }

    /**
     * Taps the dashboard's result tile and returns the fragment once its view exists and its
     * subject list shows a row, so later reads see loaded data.
     */
    private static Fragment openResults(HomeActivity home) {
        home.findViewById(R.id.result).performClick();
        waitFor(() -> screen(home) instanceof Fragment_Result && screen(home).getView() != null);
        Fragment screen = screen(home);
        ListView rows = screen.getView().findViewById(R.id.resultsubject_list);
        waitFor(() -> rows.getChildCount() > 0);
        return screen;
    }

    /**
     * Selects an exam by spinner position. waitFor is then called with an always-true condition,
     * so queued work from the selection gets a turn before the screen is read.
     */
    private static void choose(Fragment screen, int position) {
        Spinner exams = screen.getView().findViewById(R.id.spnSubject);
        exams.setSelection(position);
        waitFor(() -> true);
    }

    /**
     * Arrays.asList gives a fixed-size view of the array, which still allows sort; a null
     * comparator sorts in natural String order.
     */
    private static List<String> sorted(String[] names) {
        List<String> list = Arrays.asList(names);
        list.sort(null);
        return list;
    }
}
