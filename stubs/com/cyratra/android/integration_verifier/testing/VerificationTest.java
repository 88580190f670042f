// Stand-in for the renamed Taboola SDK's VerificationTest (com.cyratra.android.integration_verifier.testing), which
// no registry serves: one check of the integration verifier, which runs it and sends its outcome to the targets it
// names.
package com.cyratra.android.integration_verifier.testing;

import android.content.Context;
import android.os.Bundle;

import com.cyratra.android.integration_verifier.testing.output_connector.VerificationOutputTargets;
import com.cyratra.android.integration_verifier.testing.tests.TestResults;

public abstract class VerificationTest {

    private final int logLevel;
    private final boolean mandatory;

    protected VerificationTest(int logLevel, boolean isMandatoryTest) {
        this.logLevel = logLevel;
        this.mandatory = isMandatoryTest;
    }

    public abstract void execute(Context context, Bundle params, TestResults results);

    public abstract VerificationOutputTargets getVerificationOutputTargets(Bundle params);

    public boolean isMandatory() {
        return mandatory;
    }

    /** The parameters of a report to the Kibana log: the integration type, the test's name and its failure message. */
    protected Bundle getKibanaBundle(String integrationType, String testName, String failMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("integrationType", integrationType);
        bundle.putString("testName", testName);
        bundle.putString("failMessage", failMessage);
        return bundle;
    }
}
