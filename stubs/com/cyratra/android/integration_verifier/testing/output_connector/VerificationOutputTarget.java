// Stand-in for the renamed Taboola SDK's VerificationOutputTarget
// (com.cyratra.android.integration_verifier.testing.output_connector), which no registry serves: where a verification
// outcome goes (by type: console, Kibana, ...) and the parameters for it.
package com.cyratra.android.integration_verifier.testing.output_connector;

import android.os.Bundle;

public class VerificationOutputTarget {

    private final int type;
    private final Bundle params;

    public VerificationOutputTarget(int type, Bundle params) {
        this.type = type;
        this.params = params;
    }
}
