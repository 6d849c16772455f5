// Replacement for circledialog's CircleDialog (com.mylhyl.circledialog): an items dialog with a
// negative button, built on Android's AlertDialog inside a DialogFragment. An item click calls the
// listener and closes the dialog when it returns true; the negative button calls its listener and
// closes the dialog.
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder collects the items, their click listener, the item settings and the negative button, and
 * show() passes the builder itself to an ItemsDialogFragment, which builds an AlertDialog around a
 * ListView. Of the item settings, only the text colour is applied.
 */
public class CircleDialog {

    public static class Builder {

        private final List<String> items = new ArrayList<>();
        private OnRvItemClickListener itemClickListener;
        private final ItemsParams itemsParams = new ItemsParams();
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder setItems(List<String> items, OnRvItemClickListener listener) {
            this.items.clear();
            this.items.addAll(items);
            this.itemClickListener = listener;
            return this;
        }

        public Builder configItems(ConfigItems configItems) {
            configItems.onConfig(itemsParams);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            ItemsDialogFragment fragment = new ItemsDialogFragment();
            fragment.builder = this;
            fragment.show(manager, "CircleDialog");
            return fragment;
        }
    }

    public static class ItemsDialogFragment extends DialogFragment {

        private Builder builder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Listeners are not saved, so a dialog brought back after recreation is closed.
            if (builder == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Builder b = builder;
            ListView listView = new ListView(requireContext());
            listView.setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, b.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTextColor(b.itemsParams.textColor);
                    return view;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (b.itemClickListener == null || b.itemClickListener.onItemClick(view, position)) {
                        dismissAllowingStateLoss();
                    }
                }
            });
            AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext()).setView(listView);
            if (b.negativeText != null) {
                dialog.setNegativeButton(b.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (b.negativeListener != null) {
                            // The negative listener gets the AlertDialog's own negative Button as
                            // its View argument.
                            b.negativeListener.onClick(((AlertDialog) d).getButton(which));
                        }
                    }
                });
            }
            return dialog.create();
        }
    }
}
