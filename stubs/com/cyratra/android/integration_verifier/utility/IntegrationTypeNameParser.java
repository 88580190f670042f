// Stand-in for the renamed Taboola SDK's IntegrationTypeNameParser
// (com.cyratra.android.integration_verifier.utility), which no registry serves: names an integration type; the
// stand-in names it by its number.
package com.cyratra.android.integration_verifier.utility;

public final class IntegrationTypeNameParser {

    private IntegrationTypeNameParser() {
    }

    public static String getNameFor(int integrationType) {
        return "integrationType" + integrationType;
    }
}
