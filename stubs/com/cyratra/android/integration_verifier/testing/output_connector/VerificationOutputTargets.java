// Stand-in for the renamed Taboola SDK's VerificationOutputTargets
// (com.cyratra.android.integration_verifier.testing.output_connector), which no registry serves: the targets a
// verification test's outcome goes to.
package com.cyratra.android.integration_verifier.testing.output_connector;

import java.util.ArrayList;
import java.util.List;

public class VerificationOutputTargets {

    private final List<VerificationOutputTarget> targets = new ArrayList<>();

    public void add(VerificationOutputTarget target) {
        targets.add(target);
    }
}
