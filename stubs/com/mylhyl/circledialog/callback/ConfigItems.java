// Replacement for circledialog's ConfigItems (com.mylhyl.circledialog): lets the caller adjust the
// items' look before the dialog is shown.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ItemsParams;

public interface ConfigItems {

    void onConfig(ItemsParams params);
}
