package app.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.activity.BaseActivity;
import com.position.familytracker.R;
import app.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class GuideFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_guide, container, false);
        Button okButton = v.findViewById(R.id.btn_go_home);
        okButton.setOnClickListener(this);
        BaseActivity act = (BaseActivity) getActivity();
        // Switches the host activity's status bar to a non-dark style; getActivity() must return a
        // BaseActivity or the cast throws.
        act.setStatusBarDark(false);
        return v;
    }

    @Override
    public void onViewClicked(View v) {
        if (v.getId() == R.id.btn_go_home) {
            // Navigation is left to whoever receives GoHomeEvent on the EventBus.
            EventBus.getDefault().post(new GoHomeEvent());
        }
    }
}
