/*
 * Opens NewFilerDialog three times with a name typed and then SecondDialog twice, checking that
 * every button closes its dialog. The callback must receive only a name confirmed with dialog_ok
 * that is not blank.
 */
package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.midero.hotimage.widget.NewFilerDialog;
import com.midero.hotimage.widget.SecondDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DialogsTest extends AppTest {
    @Test
    public void newFilerDialogHandsOverTheNameAndSecondDialogCloses() {
        signIn("login_weibo");
        List<String> names = new ArrayList<>();
        for (String[] entry : new String[][] {{"dialog_ok", "表情"}, {"dialog_cancel", "表情包"}, {"dialog_ok", " "}}) {
            // names::add is the callback and collects every name handed over across the three
            // rounds.
            NewFilerDialog dialog = new NewFilerDialog(host.top(), "新建", names::add, null);
            dialog.show();
            host.settle();
            host.type("dialog_edit", entry[1]);
            host.tap(entry[0]);
            assertFalse(dialog.isShowing());
        }
        assertEquals("cancelled and blank names are not handed over", List.of("表情"), names);
        for (String button : new String[] {"dialog_ok", "dialog_cancel"}) {
            SecondDialog dialog = new SecondDialog(host.top(), "新建");
            dialog.show();
            host.settle();
            host.tap(button);
            assertFalse(dialog.isShowing());
        }
    }
}
