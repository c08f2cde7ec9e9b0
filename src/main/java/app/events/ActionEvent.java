/*
 * Immutable event carrying one user request, such as connect or server choice, posted by the home
 * screen controls.
 */
package app.events;

import app.state.ActionType;

public class ActionEvent {

    private final ActionType action;

    public ActionEvent(ActionType action) {
        this.action = action;
    }

    public ActionType getAction() {
        return action;
    }
}
