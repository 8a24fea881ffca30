// Stand-in for ftp4j's FTPException (it.sauronsoftware.ftp4j), which cannot be had here: a negative server
// reply. Its message is the server's reply text, e.g. "550 /some/dir: already exists."
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

    public FTPException(String message) {
        super(message);
    }
}
