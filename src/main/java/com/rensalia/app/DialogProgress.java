package com.rensalia.app;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Spinning progress dialog shown while a request is under way.
 */
public class DialogProgress extends Dialog {

    public DialogProgress(Context context) {
        super(context);
        // A bare ProgressBar is the whole content; no title or buttons are set here.
        setContentView(new ProgressBar(context));
    }
}
