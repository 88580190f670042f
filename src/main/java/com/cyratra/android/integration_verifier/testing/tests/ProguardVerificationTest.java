/*
 * Checks at runtime whether a stub class came through code shrinking intact, and reports success
 * or failure through the TestResults callback. execute asks a fresh ProguardVerificationStub
 * whether it was damaged. getVerificationOutputTargets separately describes where the failure
 * message goes: one target of type 2 with a console-output key, and one of type 3 built by the
 * inherited bundle helper. Both targets carry the same message.
 */
package com.cyratra.android.integration_verifier.testing.tests;

import android.content.Context;
import android.os.Bundle;

import com.cyratra.android.integration_verifier.testing.VerificationTest;
import com.cyratra.android.integration_verifier.testing.output_connector.VerificationOutputTarget;
import com.cyratra.android.integration_verifier.testing.output_connector.VerificationOutputTargets;
import com.cyratra.android.integration_verifier.testing.tests.proguard_stub.ProguardVerificationStub;
import com.cyratra.android.integration_verifier.utility.IntegrationTypeNameParser;

/*
    sample Taboola - Proguard integration
/*



-keep public class ProguardVerificationStub
-keep public class ProguardVerificationStub$*
-keepclassmembers class ProguardVerificationStub{
        public *;
}


 */
public class ProguardVerificationTest extends VerificationTest {

    private static final String TEST_NAME = "ProguardVerification";
    /**
     * The message is a constant, so every output target gets this same failure text whatever the
     * outcome.
     */
    private static final String ON_FAIL_ERROR_MESSAGE = TEST_NAME + "Test | " + "Class ProguardVerificationStub not found post obfuscation. Did you use the latest Taboola Proguard instructions?";


    public ProguardVerificationTest(int logLevel, boolean isMandatoryTest) {
        super(logLevel, isMandatoryTest);
    }

    @Override
    public void execute(Context context, Bundle params, TestResults results) {
        // The stub judges its own state, and success is reported only when it answers false.
        if(wasTaboolaWrongfullyObfuscated()) {
            // isMandatory() is passed through so the result collector can treat a failed mandatory
            // test differently from an optional one.
            results.onFail(isMandatory());
        } else results.onSuccess();
    }

    private boolean wasTaboolaWrongfullyObfuscated() {
        return new ProguardVerificationStub().wasStubDamagedOnObfuscation();
    }

    @Override
    public VerificationOutputTargets getVerificationOutputTargets(Bundle params) {
        VerificationOutputTargets output = new VerificationOutputTargets();

        Bundle consoleOutputParams = new Bundle();
        consoleOutputParams.putString("consoleOutput_key_log_error_string", ON_FAIL_ERROR_MESSAGE);
        output.add(new VerificationOutputTarget(2, consoleOutputParams));

        // Bundle.getInt returns 0 when the integration-type key is absent, and that 0 is then
        // handed to the name parser.
        Bundle kibanaOutputParams = getKibanaBundle(IntegrationTypeNameParser.getNameFor(params.getInt("integration_verifier_key_integrationType")), TEST_NAME, ON_FAIL_ERROR_MESSAGE);
        output.add(new VerificationOutputTarget(3, kibanaOutputParams));

        return output;
    }



}
