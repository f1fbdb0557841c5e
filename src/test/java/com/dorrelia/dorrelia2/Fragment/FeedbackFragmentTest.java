/*
 * Fills in and sends the feedback form, whose sending zips the app's log files, uploads them to
 * the web server from standIns and files a request through the Zendesk Support provider. submit
 * reads the provider's requests before and after the click and waits for the thank-you popup, so
 * each test can inspect the one new request. The view helper only casts driver.view to the type
 * the call names. The third test holds the upload's AsyncTask and runs it after the user has left
 * the page.
 */
package com.dorrelia.dorrelia2.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import zendesk.support.Request;
import zendesk.support.Support;

/** The feedback page: the form, the log upload and the support request. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    private static final String SENT = "Thank you! Your feedback has been sent.";

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @Test
    public void sendingUploadsTheLogsAndFilesASupportRequestWithTheirLink() throws Exception {
        // The log sits in the app's documents folder and is written after the page opens but
        // before the send, so it exists when the upload runs.
        File log = new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "AppLog20240301.txt");
        openFeedback();
        Files.writeString(log.toPath(), "[12:00:00] Connect camera:failed\n");

        // every field is needed, and a valid email
        submitAndExpectToast(R.string.offline_name_error_hint);
        this.<EditText>view(R.id.fankui_name).setText("Ann Lee");
        submitAndExpectToast(R.string.offline_email_error_hint);
        this.<EditText>view(R.id.fankui_email).setText("ann@");
        submitAndExpectToast(R.string.offline_message_error_hint);
        this.<EditText>view(R.id.fankui_content).setText("The live view freezes");
        // Only once name, email and message are all filled is the email's format checked, so the
        // malformed address set earlier surfaces here, after the other toasts.
        submitAndExpectToast(R.string.pre_chat_email_validation_message);
        this.<EditText>view(R.id.fankui_email).setText("ann@example.com");
        // Position 1 of the product list is the model that later shows as the request's tag and as
        // the kept selection.
        this.<Spinner>view(R.id.spinner_pro).setSelection(1);

        Request request = submit();
        assertTrue(request.getSubject(), request.getSubject().startsWith("Feedback from "));
        // The upload is the server's first, so its link ends in /logs/1.zip; the description
        // starts with a newline and lists the link under Attachments.
        assertEquals("\nDescription:The live view freezes\nAttachments:\n" + standIns.web.getBaseUrl() + "/logs/1.zip",
                request.getDescription());
        assertEquals("Ann Lee", request.getRequesterName());
        assertEquals("ann@example.com", request.getRequesterEmail());
        assertTrue(request.getTags().toString(), request.getTags().contains("DorreLia_3"));
        // Sending clears the message field.
        assertEquals("", this.<EditText>view(R.id.fankui_content).getText().toString());
        // the server holds the zipped logs
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(standIns.web.getStateDir(), "logs/1.zip")))) {
            ZipEntry entry;
            // Skips entries until the one named like the log file, since the zip can hold other
            // files before it.
            do {
                entry = zip.getNextEntry();
            } while (!entry.getName().equals(log.getName()));
            assertTrue(new String(zip.readAllBytes()).startsWith("[12:00:00] Connect camera:failed\n"));
        }

        // the next start keeps the name, email and product
        openFeedback();
        assertEquals("Ann Lee", this.<EditText>view(R.id.fankui_name).getText().toString());
        assertEquals("ann@example.com", this.<EditText>view(R.id.fankui_email).getText().toString());
        assertEquals("DorreLia 3", this.<Spinner>view(R.id.spinner_pro).getSelectedItem());
    }

    @Test
    public void aBadUploadAnswerStillFilesTheRequestAndClosesTheProgress() throws Exception {
        // the upload address answers with a document that is no upload reply
        standIns.profile.put("LogUploadUrl", standIns.web.getBaseUrl() + "/android/app_version.json?");
        // writeProfile stores the profile, with LogUploadUrl pointed at the version JSON, before
        // the page opens, so the upload gets a readable answer that is no upload reply.
        standIns.writeProfile();
        openFeedback();
        this.<EditText>view(R.id.fankui_name).setText("Ann Lee");
        this.<EditText>view(R.id.fankui_email).setText("ann@example.com");
        this.<EditText>view(R.id.fankui_content).setText("No video");
        Request request = submit();
        // The request is still filed, with LOG upload failed in place of the link, and nothing was
        // stored under logs on the server.
        assertEquals("\nDescription:No video\nAttachments:\nLOG upload failed", request.getDescription());
        assertEquals(0, new File(standIns.web.getStateDir(), "logs").list().length);
    }

    @Test
    public void leavingThePageWhileTheLogsUploadStillShowsTheResult() throws Exception {
        openFeedback();
        Files.writeString(new File(driver.app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "AppLog20240302.txt").toPath(), "log\n");
        this.<EditText>view(R.id.fankui_name).setText("Ann Lee");
        this.<EditText>view(R.id.fankui_email).setText("ann@example.com");
        this.<EditText>view(R.id.fankui_content).setText("No video");
        List<Runnable> upload = new ArrayList<>();
        // The upload's AsyncTask is put in the list instead of run, and the override is cleared
        // right after the click so later tasks run normally.
        ShadowPausedAsyncTask.overrideExecutor(upload::add);
        driver.click(R.id.submmit_btn);
        ShadowPausedAsyncTask.overrideExecutor(null);

        // the user closes the progress with back and opens another page while the logs upload
        driver.dialog().onBackPressed();
        driver.click(R.id.moreBtn);
        driver.click(R.id.technical_support_btn);
        // The held task runs on its own thread only once the user is on another page; the popup
        // must still appear there.
        new Thread(upload.get(0)).start();
        driver.runUntil("the success popup", 20, () -> driver.dialog() != null
                && ScreenPrinter.texts(driver.dialog().getWindow().getDecorView()).contains(SENT));
        assertEquals("AppStartToMainActivity/TechnicalSupportFragment", ScreenPrinter.name(driver.current()));
    }

    private void openFeedback() {
        driver.toHome();
        driver.click(R.id.btn_abouts);
        driver.click(R.id.feedback_btn);
        assertEquals("AppStartToMainActivity/FeedbackFragment", ScreenPrinter.name(driver.current()));
    }

    /**
     * Each refused send shows a toast; the latest toast must carry this string.
     */
    private void submitAndExpectToast(int text) {
        driver.click(R.id.submmit_btn);
        assertEquals(driver.app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    /** Sends the form; returns the support request it filed once the success popup shows. */
    private Request submit() {
        // Taken before the click, so the size difference counts only this send.
        List<Request> requests = Support.INSTANCE.provider().requestProvider().getRequests();
        driver.click(R.id.submmit_btn);
        driver.runUntil("the success popup", 20, () -> driver.dialog() != null
                && ScreenPrinter.texts(driver.dialog().getWindow().getDecorView()).contains(SENT));
        // The progress dialog must have closed, leaving the popup alone.
        assertEquals("only the popup is open", 1, ScreenPrinter.dialogs().size());
        List<Request> now = Support.INSTANCE.provider().requestProvider().getRequests();
        assertEquals(requests.size() + 1, now.size());
        return now.get(now.size() - 1);
    }

    /**
     * T is inferred from the call, as in this.<EditText>view(...); a wrong type fails with a
     * ClassCastException where the result is used.
     */
    private <T extends android.view.View> T view(int id) {
        return driver.view(id);
    }
}
