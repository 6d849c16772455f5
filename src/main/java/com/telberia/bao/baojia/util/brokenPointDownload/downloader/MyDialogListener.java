/*
 * Callbacks for a dialog result: confirm, decline, or a chosen string passed to clickSelect.
 */
package com.telberia.bao.baojia.util.brokenPointDownload.downloader;

public interface MyDialogListener {
     void clickYES();

     void clickNO();

     void clickSelect(String data);
}
