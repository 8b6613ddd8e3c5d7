// Stand-in for the download library's DownloadFile (com.php25.PDownload), which no registry serves.
package com.php25.PDownload;

/**
 * One file that the download engine fetches.
 */
public class DownloadFile {
}
