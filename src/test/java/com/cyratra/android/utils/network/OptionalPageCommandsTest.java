/*
 * Checks how OptionalPageCommands renders its parameters. A local template gets a JavaScript push
 * call, and an online template gets the parameters' query string in Base64. toString gives the
 * unencoded form in both cases.
 */
package com.cyratra.android.utils.network;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.cyratra.lightnetwork.url_components.UrlParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OptionalPageCommandsTest {

    /** Commands of a page; the parameters go in as the SDK's own subclasses put them. */
    private static OptionalPageCommands commands(boolean onlineTemplate, final String... keysAndValues) {
        // The anonymous subclass's initializer fills the inherited mParameters list from key and
        // value pairs. An odd count of strings would index past the array's end.
        return new OptionalPageCommands(onlineTemplate) {
            {
                for (int i = 0; i < keysAndValues.length; i += 2) {
                    mParameters.add(new UrlParameter(keysAndValues[i], keysAndValues[i + 1]));
                }
            }
        };
    }

    @Test
    public void buildsTheCommandStringOfItsTemplate() {
        // With no parameters, both kinds of template give an empty string.
        assertEquals("", commands(false).getCommandString());
        assertEquals("", commands(true).getCommandString());

        OptionalPageCommands commands = commands(false, "mode", "thumbs-1r", "target_type", "mix");
        // Parameters appear in the order they were added, with values in single quotes.
        assertEquals("_taboola.push({mode:'thumbs-1r',target_type:'mix'});", commands.getCommandString());
        assertEquals(commands.getCommandString(), commands.toString());

        // online templates get the parameters' query string, Base64-encoded
        commands.setOnlineTemplate(true);
        // After the switch, toString is the plain query while getCommandString is its Base64 form;
        // the next assertion decodes one to compare with the other.
        String query = commands.toString();
        assertEquals("mode=thumbs-1r&target_type=mix", query);
        assertEquals(query, new String(Base64.decode(commands.getCommandString(), Base64.DEFAULT),
                StandardCharsets.UTF_8));
    }
}
