// Replacement for circledialog's ItemsParams (com.mylhyl.circledialog): the items' look.
package com.mylhyl.circledialog.params;

import android.graphics.Color;

public class ItemsParams {

    // Text colour of the items.
    public int textColor = Color.BLACK;
}
