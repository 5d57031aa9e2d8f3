package app.ui.guide;

import com.common.lib.activity.BaseEvent;

/**
 * Event posted on the d_2 bus when the guide's go-home button is pressed.
 */
public class GoHomeEvent extends BaseEvent {
    public GoHomeEvent() {
    }
}
