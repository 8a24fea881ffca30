// Stand-in for ftp4j's FTPDataTransferListener (it.sauronsoftware.ftp4j), which cannot be had here: the
// callbacks FileUploader.MyTransferListener implements. The stand-in FTPClient never calls them.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
