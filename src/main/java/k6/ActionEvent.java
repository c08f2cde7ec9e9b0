package k6;

import j6.ActionType;

public class ActionEvent {

    private final ActionType action;

    public ActionEvent(ActionType action) {
        this.action = action;
    }

    public ActionType getAction() {
        return action;
    }
}
