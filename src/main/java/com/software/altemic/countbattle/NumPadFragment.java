/*
 * Inflates the keypad layout and keeps its ten digit buttons in public fields for the hosting
 * activity to read and relabel. The fields are set only in onCreateView, so they are null until
 * the fragment's view exists, and a recreated view replaces them with its own buttons.
 */
package com.software.altemic.countbattle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The full keypad. Its buttons call MultiplyActivityNumPadClicked and MultiplyActivityCheckButtonClicked
 * on the activity, which relabels the digit buttons for the hard level.
 */
public class NumPadFragment extends Fragment {

    public Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here too would give the view two parents.
        View view = inflater.inflate(R.layout.fragment_num_pad, container, false);

        button0 = view.findViewById(R.id.button0);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);
        button4 = view.findViewById(R.id.button4);
        button5 = view.findViewById(R.id.button5);
        button6 = view.findViewById(R.id.button6);
        button7 = view.findViewById(R.id.button7);
        button8 = view.findViewById(R.id.button8);
        button9 = view.findViewById(R.id.button9);

        return view;
    }
}
