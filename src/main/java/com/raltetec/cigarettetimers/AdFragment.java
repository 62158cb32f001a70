package com.raltetec.cigarettetimers;

/**
 * Holds the listener that the screens showing an ad implement; it asks nothing of them.
 */
public class AdFragment {

    public interface OnFragmentInteractionListener {
    }
}
