// Stand-in for Urban Airship's in-app messaging manager (com.urbanairship.iam), which no registry serves: the switch
// the app turns off; no message is ever shown.
package com.urbanairship.iam;

public class InAppMessagingManager {

    private boolean enabled = true;

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
