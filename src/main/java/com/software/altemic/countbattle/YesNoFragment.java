package com.software.altemic.countbattle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The Yes/No pad. Its buttons call MultiplyActivityYesButtonClicked and MultiplyActivityNoButtonClicked
 * on the activity.
 */
public class YesNoFragment extends Fragment {

    public Button YesButton;
    public Button NoButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yes_no, container, false);

        YesButton = view.findViewById(R.id.YesButton);
        NoButton = view.findViewById(R.id.NoButton);

        return view;
    }

    /**
     * True while the labels are swapped, so the Yes button shows the No text.
     */
    public boolean ifMessed() {
        return YesButton.getText().toString().equals(getString(R.string.NoMessage));
    }
}
