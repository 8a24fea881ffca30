// Stand-in for ftp4j's FTPException (it.sauronsoftware.ftp4j), which cannot be had here: a negative server
// reply. Its message is the server's reply text, e.g. "550 /some/dir: already exists."
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

    private final int code;

    public FTPException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
