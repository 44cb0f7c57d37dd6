/*
 * Landing fragment whose two tiles send "tv" or "daily" to the host through the public
 * communication field, which nothing here assigns. The host must set it before a tile is tapped. A
 * contact icon opens DailogContact with the context given to the two-argument constructor.
 */
package com.rensalia.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class Front extends Fragment {


    private View root;
    private Context context;

    LayoutInflater inf;
    ViewGroup vwg;
    Bundle state;
    /**
     * Set from outside. The tile listeners call it directly, without a null check.
     */
    public Communication communication;

    public Front(Context context, Home home) {
        this.context=context;
    }

    /**
     * For the framework, which recreates fragments with no arguments.
     */
    public Front() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inf=inflater;
        vwg=container;
        state=savedInstanceState;

        root = inflater.inflate(R.layout.fragment_front, container, false);

        init();

        return root;
    }

    private void init() {

        LinearLayout btn_tv=root.findViewById(R.id.ly_tv);
        LinearLayout btn_draw_daily=root.findViewById(R.id.ly_draw_daily);

        btn_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host decides what "tv" and "daily" open. This fragment only passes the key.
                communication.communicate("tv");
            }
        });

        btn_draw_daily.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                communication.communicate("daily");
            }
        });

        ImageView contact =root.findViewById(R.id.btn_contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailogContact c =new DailogContact(Front.this.context);
                c.show();
            }
        });
    }
}
