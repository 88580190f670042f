/*
 * Collects key-value pairs in the inherited mParameters and renders them in one of two formats,
 * chosen by mIsOnlineTemplate. For online templates the parent's string form is Base64-encoded.
 * For local templates the result is a JavaScript push call that wraps an object literal with
 * single-quoted values. setOnlineTemplate can flip the flag after construction, and the flag is
 * read at render time, so the latest setting decides the format. getCommandString returns an empty
 * string when there are no parameters, while toString skips that check.
 */
package com.cyratra.android.utils.network;

import android.util.Base64;

import com.cyratra.android.utils.Logger;
import com.cyratra.lightnetwork.url_components.UrlParameter;
import com.cyratra.lightnetwork.url_components.UrlParameters;

import java.io.UnsupportedEncodingException;

/**
 * Class will collect command key value pairs and instantiate them into a commands string.
 */

public class OptionalPageCommands extends UrlParameters {

    private static final String TAG = "OptionalPageCommands";

    /**
     * Selects the render format; read on every call, not fixed at construction.
     */
    private boolean mIsOnlineTemplate;

    public OptionalPageCommands(boolean isOnlineTemplate) {
        mIsOnlineTemplate = isOnlineTemplate;
    }

    public void setOnlineTemplate(boolean isOnlineTemplate) {
        mIsOnlineTemplate = isOnlineTemplate;
    }

    public String getCommandString() {
        String commandsString = "";
        // With no parameters, neither format is built, so callers get an empty string rather than
        // an empty push call or an encoded empty string.
        if (!mParameters.isEmpty()) {
            commandsString = mIsOnlineTemplate ? getOnlineTemplateCommandString() : getLocalTemplateCommandString();
        }
        return commandsString;
    }

    /**
     * generates command string for local templates
     * OOB for example: _taboola.push({key1:'value1',key2:'value2'});
     */
    private String getLocalTemplateCommandString() {
        StringBuilder commandStringBuilder = new StringBuilder();
        commandStringBuilder.append("_taboola.push(");
        commandStringBuilder.append(commandToLocalString());
        commandStringBuilder.append(");");
        Logger.d(TAG, "getCommandsString  " + commandStringBuilder.toString());
        return commandStringBuilder.toString();
    }

    /**
     * generates command object for local templates
     * OOB for example: {key1:'value1',key2:'value2'}
     */
    private String commandToLocalString() {
        StringBuilder commandStringBuilder = new StringBuilder();
        boolean firstPair = true;
        // Keys and values are appended verbatim. Example: pairs (a,"1") and (b,"2") become
        // a:'1',b:'2', which is then wrapped as {a:'1',b:'2'}.
        for (UrlParameter urlParameter : mParameters) {
            // The flag makes sure a comma goes only between pairs, never before the first one.
            if (firstPair) {
                firstPair = false;
            } else {
                commandStringBuilder.append(",");
            }
            commandStringBuilder.append(urlParameter.mKey);
            commandStringBuilder.append(":'");
            commandStringBuilder.append(urlParameter.mValue);
            commandStringBuilder.append("'");
        }
        Logger.d(TAG, " commandToLocalString   {" + commandStringBuilder.toString() + "}");
        return "{" + commandStringBuilder.toString() + "}";
    }

    /**
     * generates Base64 encoded command string for online templates
     */
    private String getOnlineTemplateCommandString() {
        String optionalPageCommands = "";
        try {
            optionalPageCommands = super.toString();
            Logger.d(TAG, "OptionalPageCommands | OptionalPageCommands() | " + "optionalPageCommandsString (pre Base64) = " + optionalPageCommands);
            // Base64.DEFAULT, unlike NO_WRAP, wraps long output into lines and ends it with a
            // newline, so the result can contain line breaks.
            optionalPageCommands = Base64.encodeToString(optionalPageCommands.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.d(TAG, "TaboolaWidget | getCommandsString() | " + "There was an issue, returning empty String.");
            optionalPageCommands = "";
        }
        return optionalPageCommands;

    }

    @Override
    public String toString() {
        // Unlike getCommandString, the online branch returns the parent string without Base64. The
        // local branch renders push({}) even when there are no parameters.
        return (mIsOnlineTemplate)? super.toString() : getLocalTemplateCommandString();
    }
}
