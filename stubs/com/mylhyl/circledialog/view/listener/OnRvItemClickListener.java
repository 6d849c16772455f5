// Replacement for circledialog's OnRvItemClickListener (com.mylhyl.circledialog): an item was
// clicked; return true to close the dialog.
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnRvItemClickListener {

    boolean onItemClick(View view, int position);
}
