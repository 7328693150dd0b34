/*
 * Checks EditDialog on a plain activity: its title and starting text, a characters-left label that
 * updates only after an edit, the indexes its two buttons report and the input length cap.
 * showDialog builds a new activity and dialog on each call, while clicks keeps collecting across
 * the calls within one test.
 */
package com.dravobex.mksn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditDialogTest {

    /**
     * Each button's which value, in click order.
     */
    private final List<Integer> clicks = new ArrayList<Integer>();

    private EditDialog showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditDialog dialog = new EditDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks.add(which);
            }
        }, 20, "Hero", "Your name");
        dialog.show();
        return dialog;
    }

    @Test
    public void showsTitleAndTextAndCountsCharactersLeftAfterAnEdit() {
        EditDialog dialog = showDialog();
        assertEquals("Your name", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Hero", dialog.getEditText().getText().toString());
        TextView left = (TextView) dialog.findViewById(R.id.textView2);
        // The starting text does not fill the label; only an edit does.
        assertEquals("", left.getText().toString());

        dialog.getEditText().setText("Knight");
        // "Knight" has 6 characters, so 20 - 6 = 14 are left.
        assertEquals("残 14  ", left.getText().toString());
    }

    @Test
    public void eachButtonReportsItsIndexAndClosesTheDialog() {
        EditDialog dialog = showDialog();
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());

        // A second dialog is needed because the first one closed on its click.
        dialog = showDialog();
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, clicks.size());
        assertEquals(0, (int) clicks.get(0));
        assertEquals(1, (int) clicks.get(1));
    }

    @Test
    public void lengthFilterStopsInputAtTheMaximum() {
        EditDialog dialog = showDialog();
        // 26 letters are cut to the 20-character maximum, so the label counts 0 left.
        dialog.getEditText().setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals(20, dialog.getEditText().getText().length());
        assertTrue(((TextView) dialog.findViewById(R.id.textView2)).getText().toString().startsWith("残 0"));
    }
}
