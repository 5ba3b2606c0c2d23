// Stand-in for Google Maps' SupportMapFragment: holds one GoogleMap and shows a plain box in place of the map.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public final GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView box = new TextView(inflater.getContext());
        box.setBackgroundColor(Color.rgb(200, 225, 200));
        box.setTextColor(Color.rgb(40, 60, 40));
        box.setGravity(Gravity.CENTER);
        box.setText("Map");
        return box;
    }
}
