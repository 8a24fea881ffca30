/*
 * Uploads and deletes files on an FTP server and creates per-user folders, using credentials from
 * shared preferences and a path prefix from the local database. All methods share one FTPClient.
 * Each connects and logs in only when not already connected, records the login directory, and
 * returns there before moving to its target folder, so one session can serve several calls. The
 * upload methods run on the calling thread and report success through flag; on failure they show a
 * toast and force a disconnect. Folder creation runs in an AsyncTask and records success in the
 * "folder_created" preference.
 */
package com.sellanex.gdgoenkaudaipur.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sellanex.gdgoenkaudaipur.R;
import com.sellanex.gdgoenkaudaipur.databaseHandlers.DbHandler;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;

public class FileUploader {
    FTPClient client;
    /**
     * Each upload method clears this at its start and sets it only after upload returns.
     * MyTransferListener also writes it.
     */
    public boolean flag;
    Context context;
    ProgressDialog progressDialog;
    private int progressDialogStatus = 0;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    /**
     * fileSize and file_name are overwritten by each upload method, and MyTransferListener reads
     * them to build its dialog.
     */
    private long fileSize = 0;
    String file_name;
    String ftp_host_name,ftp_user_name,ftp_password,ftp_server_prefix,ftp_home_directory;

    public FileUploader(Context context) {
        this.context = context;
        client = new FTPClient();
        sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so connect or login then fails and takes the
        // failure path.
        ftp_host_name = sPref.getString("ftp_host_name","");
        ftp_user_name = sPref.getString("ftp_username","");
        ftp_password = sPref.getString("ftp_password","");
        DbHandler dbHandler = new DbHandler(context);
        ftp_server_prefix = dbHandler.getSchoolBackendPath();
        ftp_server_prefix = ftp_server_prefix.replace("http://","");
    }

    public void createDirectory(String directory_name) {
        try {
            // Returns at once. The folder is created in the background, and the only record of the
            // outcome is the "folder_created" preference.
            new CreateFolderUtility(directory_name).execute();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void uploadFile(File file) {
        try {
            flag = false;
            file_name = file.getName();
            fileSize = file.length();
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            } else {
                if (!client.isConnected()) {
                    // Connects on port 21, then logs in and switches to binary mode with
                    // compression. This happens only on a fresh connection; a reused one keeps its
                    // earlier settings.
                    client.connect(ftp_host_name, 21);
                    client.login(ftp_user_name, ftp_password);
                    client.setType(FTPClient.TYPE_BINARY);
                    client.setCompressionEnabled(true);
                    // Saved so every later call can first return to the login directory and then
                    // apply its relative target path.
                    ftp_home_directory = client.currentDirectory();
                }
                // a reused connection may stand in another upload's folder
                client.changeDirectory(ftp_home_directory);
                // The target is the backend prefix, then ftp_directory_prefix, then the stored
                // user_name and "/". For example, prefix "p/", directory prefix "d/" and user "u"
                // give "p/d/u/".
                client.changeDirectory(ftp_server_prefix+
                            context.getResources().getString(R.string.ftp_directory_prefix) +
                            sPref.getString("user_name", "") + "/");
                // Blocks until the transfer ends. No listener is passed, so no progress dialog
                // appears.
                client.upload(file);
                flag = true;
            }
        } catch (Exception e) {
            // Any failure clears flag, shows the message, and force-closes the connection so the
            // next call reconnects from scratch.
            flag = false;
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            try {
                client.disconnect(true);
            } catch (Exception e1) {
                Toast.makeText(context, e1.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Follows the same steps as uploadFile, but the target folder is the backend prefix plus
     * profilepic_path.
     */
    public void uploadProfilePic(File file) {
        try {
            flag = false;
            file_name = file.getName();
            fileSize = file.length();
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            } else {
                if (!client.isConnected()) {
                    client.connect(ftp_host_name, 21);
                    client.login(ftp_user_name, ftp_password);
                    client.setType(FTPClient.TYPE_BINARY);
                    client.setCompressionEnabled(true);
                    ftp_home_directory = client.currentDirectory();
                }
                // a reused connection may stand in another upload's folder
                client.changeDirectory(ftp_home_directory);
                client.changeDirectory(ftp_server_prefix+context.getResources().getString(R.string.profilepic_path));
                client.upload(file);
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            try {
                client.disconnect(true);
            } catch (Exception e1) {
                Toast.makeText(context, e1.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports nothing to the caller. It neither touches flag nor shows a toast, and a failure only
     * disconnects.
     */
    public void deleteProfilePic(String file_name){
        try {
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            } else {
                if (!client.isConnected()) {
                    client.connect(ftp_host_name, 21);
                    client.login(ftp_user_name, ftp_password);
                    client.setType(FTPClient.TYPE_BINARY);
                    client.setCompressionEnabled(true);
                    ftp_home_directory = client.currentDirectory();
                }
                // a reused connection may stand in another upload's folder
                client.changeDirectory(ftp_home_directory);
                client.changeDirectory(ftp_server_prefix+context.getResources().getString(R.string.profilepic_path));
            }
        } catch (Exception e) {
            try {
                client.disconnect(true);
            } catch (Exception e1) {}
            // Returning here keeps deleteFile from running in whatever directory the connection
            // happens to be in.
            return;
        }
        try {
            client.deleteFile(file_name);
        } catch (Exception e) {
            try {
                client.disconnect(true);
            } catch (Exception e1) {}
        }
    }

    public class MyTransferListener implements FTPDataTransferListener {
        public void started() {
            Toast.makeText(context, "Uploading Started", Toast.LENGTH_SHORT).show();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Uploading Attachments");
            progressDialog.setMessage("Uploading File : " + file_name);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            // fileSize is a long cast to int, so a file larger than 2,147,483,647 bytes wraps to a
            // wrong maximum.
            progressDialog.setMax((int) fileSize);
            progressDialog.show();
        }

        public void transferred(int length) {
            progressDialog.setProgress(length);
        }

        public void completed() {
            progressDialog.dismiss();
            // completed sets flag to true, while aborted and failed clear it. Each of them
            // dismisses the dialog that started created.
            flag = true;
        }

        public void aborted() {
            Toast.makeText(context, "Aborted.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            flag = false;
        }

        public void failed() {
            Toast.makeText(context, "Failed.", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            flag = false;
        }
    }

    /**
     * Unlike the other uploads, the target path omits ftp_server_prefix. It is
     * bugs_attachment_upload_path taken relative to the login directory.
     */
    public void uploadFeedbackAttachment(File file) {
        try {
            flag = false;
            file_name = file.getName();
            fileSize = file.length();
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
            } else {
                if (!client.isConnected()) {
                    client.connect(ftp_host_name, 21);
                    client.login(ftp_user_name, ftp_password);
                    client.setType(FTPClient.TYPE_BINARY);
                    client.setCompressionEnabled(true);
                    ftp_home_directory = client.currentDirectory();
                }
                // a reused connection may stand in another upload's folder
                client.changeDirectory(ftp_home_directory);
                client.changeDirectory(context.getResources().getString(R.string.bugs_attachment_upload_path));
                client.upload(file);
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            try {
                client.disconnect(true);
            } catch (Exception e1) {
                Toast.makeText(context, e1.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A raw AsyncTask with no result. A connection it opens skips the binary and compression
     * setup, and it always disconnects afterwards, so the next upload logs in again.
     */
    private class CreateFolderUtility extends AsyncTask {
        String directory_name;

        public CreateFolderUtility(String directory_name) {
            this.directory_name = directory_name;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                if (!NetworkDetails.isNetworkAvailable(context)) {
                    throw new Exception(context.getResources().getString(R.string.no_working_internet_msg));
                } else {
                    if (!client.isConnected()) {
                        client.connect(ftp_host_name, 21);
                        client.login(ftp_user_name, ftp_password);
                        ftp_home_directory = client.currentDirectory();
                    }
                    client.changeDirectory(ftp_home_directory);
                    // The directory is created at the backend prefix plus ftp_directory_prefix
                    // plus the given name, relative to the login directory.
                    client.createDirectory(ftp_server_prefix+
                            context.getResources().getString(R.string.ftp_directory_prefix) + directory_name);
                    editor = sPref.edit();
                    editor.putString("folder_created", context.getResources().getString(R.string.bool_true));
                    // commit writes synchronously, which is acceptable on this background thread.
                    editor.commit();
                    client.disconnect(true);
                }
            } catch (Exception e) {
                // an existing directory counts as created
                if (e.getMessage() != null && e.getMessage().contains("directory already exists")) {
                    editor = sPref.edit();
                    editor.putString("folder_created", context.getResources().getString(R.string.bool_true));
                    editor.commit();
                }
                try {
                    client.disconnect(true);
                } catch (Exception e1) {
                }
            }
            return null;
        }
    }


}
