/*
 * Writes a literal XML file into local storage, initialises the LiteralManager singleton from it,
 * and checks lookups by key and the file's version element.
 */
package com.lv.imanara.core.base.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.lv.imanara.core.base.device.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteralManagerTest {

    @Test
    public void textsComeFromTheStoredLiteralFileAndAnUnknownKeyIsEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file has to be in place before init reads it. Each literal element maps its key
        // attribute to its text, and the version sits in its own element.
        LocalStorage.write(context, "Literal.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<literals>\n"
                + "    <LITERAL_FILE_VERSION>L007</LITERAL_FILE_VERSION>\n"
                + "    <literal key=\"button_ok\">OK</literal>\n"
                + "    <literal key=\"point_unit\">ポイント</literal>\n</literals>\n");

        LiteralManager.getInstance().init(context);

        assertEquals("ポイント", LiteralManager.getInstance().getStr("point_unit"));
        assertEquals("OK", LiteralManager.getInstance().getStr("button_ok"));
        // A key absent from the file yields the empty string, not null.
        assertEquals("", LiteralManager.getInstance().getStr("no_such_key"));
        assertEquals("L007", LiteralManager.getInstance().getLiteralFileVersion());
    }
}
