/*
 * Shows the splash screen by inflating frag_splash without attaching it to the container, and adds
 * no click handling or other behaviour of its own.
 */
package app.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.position.familytracker.R;
import app.ui.BaseFragment;

public class SplashFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_splash, container, false);
    }
}
