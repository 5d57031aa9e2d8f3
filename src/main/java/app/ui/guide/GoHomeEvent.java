package app.ui.guide;

import com.common.lib.activity.BaseEvent;

/**
 * Event posted on the EventBus when the guide's go-home button is pressed.
 */
public class GoHomeEvent extends BaseEvent {
    public GoHomeEvent() {
    }
}
