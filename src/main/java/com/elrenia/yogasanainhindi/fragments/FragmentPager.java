/*
 * Shows one page of text, passed in at creation, in a bold asset font, with a floating button that
 * lets the reader recolour it. The text goes from newInstance through the argument bundle into
 * onCreate, then into the TextView in onCreateView. A tap on the button may first show an ad
 * dialog, and unless the stored rate value is 1 it may show a rate-me dialog instead of the colour
 * picker. Otherwise the picker opens, and its chosen colour reaches the text through displayColor.
 */
package com.elrenia.yogasanainhindi.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenia.yogasanainhindi.R;
import com.elrenia.yogasanainhindi.activities.ActivityHome;
import com.elrenia.yogasanainhindi.utils.PrefUtils;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

import yuku.ambilwarna.AmbilWarnaDialog;

public class FragmentPager extends Fragment {
    private String mContent;
    /**
     * The picker always opens at this colour, since onOk never writes back to this field.
     */
    int color = Color.YELLOW;
    TextView mTxtContent;
    FloatingActionButton fabFontcolor;
    Typeface tf;

    /**
     * Create the fragment through this factory, because onCreate reads the "content" key from the
     * arguments it sets.
     */
    public static FragmentPager newInstance(String summary) {
        FragmentPager fragment = new FragmentPager();
        Bundle args = new Bundle();
        args.putString("content", summary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = getArguments().getString("content");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pager, container, false);

        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf");
        mTxtContent = rootView.findViewById(R.id.txtContent);

        fabFontcolor = rootView.findViewById(R.id.fabFontcolor);
        fabFontcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The catch covers ActivityHome.getInstance() returning null, so the rate and
                // colour steps below still run.
                try {
                    if (ActivityHome.getInstance().displayAppAds()) {
                        PrefUtils.alertDialogShow(getActivity());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // A stored value of 1 always leads to the picker; any other value shows the rate
                // dialog instead when the home instance exists and displayRate agrees.
                if (PrefUtils.LoadIntRate(getActivity()) != 1) {

                    if (ActivityHome.getInstance() != null && ActivityHome.getInstance().displayRate()) {

                        ActivityHome.showCustomRateMeDialog(getActivity());

                    } else openDialog(false);
                } else openDialog(false);
            }
        });

        mTxtContent.setTypeface(tf, Typeface.BOLD);
        mTxtContent.setText(mContent);
        return rootView;
    }

    void openDialog(boolean supportsAlpha) {
        // onCancel leaves the text colour unchanged; onOk hands the chosen colour to displayColor.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                displayColor(color);
            }

        });
        dialog.show();
    }

    void displayColor(int color) {
        // Only the TextView changes here; the picker's starting colour stays yellow.
        mTxtContent.setTextColor(color);
    }
}
