/*
 * Base for home tab fragments that build their content view once through createContentView and
 * return that same view on every later onCreateView. Before reuse, the view is removed from any
 * old parent so it can be attached again. onAttach records the host activity in hostActivity.
 * onTabSelected and onTabUnselected are empty hooks that subclasses may override.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obrafen.familytracker.logic.HomeActivity;

public abstract class HomeBaseFragment extends Fragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls reuse the cached instance.
        if (rootView == null) {
            rootView = createContentView();
        } else {
            // Reuse the cached view, detaching it from its previous parent first
            final ViewParent parent = rootView.getParent();
            // Android throws IllegalStateException when a view that still has a parent is added to
            // another one, which is why the view is removed first.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    /**
     * Set in onAttach from getActivity(), so it stays null until the fragment is attached.
     */
    public FragmentActivity hostActivity;

    public abstract View createContentView();

    public void onTabSelected(HomeActivity homeActivity) {

    }

    public void onTabUnselected(HomeActivity homeActivity) {

    }

}
