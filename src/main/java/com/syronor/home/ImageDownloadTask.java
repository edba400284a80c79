/*
 * Declares an empty class; the shown code loads images through ImageDownloaderTask.
 */
package com.syronor.home;

public class ImageDownloadTask {

}
