/*
 * Builds a dialog titled Contact whose only content is one Close button, so callers just create
 * and show it. The button's listener dismisses the dialog itself.
 */
package com.rensalia.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Contact dialog opened from the contact icons; its button closes it.
 */
public class DailogContact extends Dialog {

    public DailogContact(Context context) {
        super(context);
        setTitle("Contact");
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() belongs to the enclosing dialog, reached from the anonymous listener.
                dismiss();
            }
        });
        setContentView(close);
    }
}
