/*
 * Runs FileUploader against a local FTP server whose home is a temporary folder, and checks the
 * results on disk. It covers folder creation, signalled through the folder_created preference,
 * uploads into the user's folder, profile pictures, bug attachments, and deleting a picture. The
 * second test removes the active network, so an upload is refused with a toast and flag is
 * cleared. local writes a named file with known content, and read gives a file's text back for
 * comparison.
 */
package com.sellanex.gdgoenkaudaipur.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.SchoolTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileUploaderTest extends SchoolTestBase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each call makes a new folder, so the same name could be written twice without the files
     * clashing.
     */
    private File local(String name) throws Exception {
        File f = new File(temp.newFolder(), name);
        Files.write(f.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void createsFolderUploadsAndDeletesOnTheFtpServer() throws Exception {
        signInParent();
        server.startFtp(21, temp.newFolder("ftp"));
        final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.spref_name), Context.MODE_PRIVATE);
        File school = new File(server.ftpHome(), server.backendHostPort());
        final File userDir = new File(school, "UserFiles/rajesh.mehta");

        new FileUploader(app).createDirectory("rajesh.mehta");
        // createDirectory reports by writing "true" to folder_created, so the test polls the
        // preference.
        waitFor(() -> "true".equals(prefs.getString("folder_created", null)));
        assertTrue(userDir.isDirectory());
        // The flag is cleared and the same folder is created again, to check that a folder which
        // already exists still ends with "true".
        prefs.edit().remove("folder_created").commit();
        new FileUploader(app).createDirectory("rajesh.mehta");
        waitFor(() -> "true".equals(prefs.getString("folder_created", null)));

        FileUploader uploader = new FileUploader(app);
        uploader.uploadFile(local("notes.txt"));
        // uploadFile has finished the transfer by the time it returns, so flag and the uploaded
        // file are checked at once.
        assertTrue(uploader.flag);
        assertEquals("content of notes.txt", read(new File(userDir, "notes.txt")));

        uploader = new FileUploader(app);
        uploader.uploadProfilePic(local("1001.jpg"));
        assertTrue(uploader.flag);
        File pic = new File(school, "ProfilePics/1001.jpg");
        assertEquals("content of 1001.jpg", read(pic));
        // deleteProfilePic takes only the file name and removes that file from ProfilePics.
        uploader.deleteProfilePic("1001.jpg");
        assertFalse(pic.exists());
        // the same connection, now in ProfilePics, goes back to the user's folder and creates one
        uploader.uploadFile(local("notes2.txt"));
        assertEquals("content of notes2.txt", read(new File(userDir, "notes2.txt")));
        uploader.createDirectory("anaya.mehta");
        // Here the test waits for the folder itself, because createDirectory finishes in the
        // background.
        waitFor(() -> new File(school, "UserFiles/anaya.mehta").isDirectory());

        uploader = new FileUploader(app);
        uploader.uploadFeedbackAttachment(local("bug.png"));
        assertTrue(uploader.flag);
        // Bug attachments go to BugAttachments directly under the FTP home, outside the school's
        // folder.
        assertEquals("content of bug.png", read(new File(server.ftpHome(), "BugAttachments/bug.png")));
    }

    @Test
    public void offlineUploadShowsTheNoInternetToast() throws Exception {
        signInParent();
        // With no active network set, the connectivity manager reports that no connection is
        // available.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FileUploader uploader = new FileUploader(app);
        // flag starts as true, so the assertion below shows that uploadFile set it to false.
        uploader.flag = true;
        uploader.uploadFile(local("notes.txt"));
        assertFalse(uploader.flag);
        assertEquals(app.getString(R.string.no_working_internet_msg), ShadowToast.getTextOfLatestToast());
    }
}
