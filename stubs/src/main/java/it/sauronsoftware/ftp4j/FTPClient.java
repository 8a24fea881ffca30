// Stand-in for ftp4j's FTPClient (it.sauronsoftware.ftp4j), which cannot be had here. Every call is handed
// on to commons-net's FTPClient; a negative reply throws an FTPException whose message is the server's reply.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FTPClient {

    public static final int TYPE_BINARY = FTP.BINARY_FILE_TYPE;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private boolean compressionEnabled;

    /** A second connect while connected is refused. */
    public void connect(String host, int port) throws IOException, FTPException {
        if (ftp.isConnected()) {
            throw new IllegalStateException("Client already connected to " + host + " on port " + port);
        }
        ftp.connect(host, port);
        check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
    }

    public void login(String username, String password) throws IOException, FTPException {
        check(ftp.login(username, password));
    }

    public void setType(int type) throws IOException, FTPException {
        check(ftp.setFileType(type));
    }

    /** Kept only; transfers are never compressed. */
    public void setCompressionEnabled(boolean enabled) {
        compressionEnabled = enabled;
    }

    public void changeDirectory(String path) throws IOException, FTPException {
        check(ftp.changeWorkingDirectory(path));
    }

    public String currentDirectory() throws IOException, FTPException {
        String path = ftp.printWorkingDirectory();
        check(path != null);
        return path;
    }

    public void createDirectory(String path) throws IOException, FTPException {
        check(ftp.makeDirectory(path));
    }

    /** Stores the file under its own name in the current directory, in passive mode. */
    public void upload(File file) throws IOException, FTPException {
        ftp.enterLocalPassiveMode();
        InputStream in = new FileInputStream(file);
        try {
            check(ftp.storeFile(file.getName(), in));
        } finally {
            in.close();
        }
    }

    public void deleteFile(String path) throws IOException, FTPException {
        check(ftp.deleteFile(path));
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    /** Sends QUIT first when sendQuitCommand is true, then closes the connection. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand && ftp.isConnected()) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    private void check(boolean ok) throws FTPException {
        if (!ok) {
            throw new FTPException(ftp.getReplyString().trim());
        }
    }
}
