package com.alvefen.news.ui.helper;

/**
 * Lets the story lists ask their screen to show the "follow this topic" (FTL) messages.
 */
public interface FTLModalCallback {

    /**
     * Shows the popup that tells the user whether alerts for the tag are now on or off.
     */
    void showPopupModalCallback(String tagName, boolean isSubscribed);

    /**
     * Shows the dialog that asks the user to turn notifications on before following a tag.
     */
    void showDialogModal();
}
