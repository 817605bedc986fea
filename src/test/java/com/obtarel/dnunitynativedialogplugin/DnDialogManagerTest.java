/*
 * Checks DnDialogManager's spinner and alert dialogs on a Robolectric activity set as
 * UnityPlayer.currentActivity. Spinners are ProgressBar children added to the window's decor view
 * and removed by the id ShowSpinner returned. Alerts map their labels to dialog buttons and report
 * clicks and cancels to Unity. The stub UnityPlayer logs these under the tag Unity, and
 * sentToUnity reads them back. Ids that were never returned leave both spinners and alerts
 * untouched.
 */
package com.obtarel.dnunitynativedialogplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DnDialogManagerTest
{
    private Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    private static List<String> sentToUnity()
    {
        // Idles the main looper first, so that callbacks still queued there run and log before the
        // messages are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
        {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void spinnerIsShownAndHiddenById()
    {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counts the children first because the decor view already has some.
        int before = decor.getChildCount();

        int id = DnDialogManager.ShowSpinner();
        assertEquals(before + 1, decor.getChildCount());
        // The spinner is appended last, so it sits at index before.
        assertTrue(decor.getChildAt(before) instanceof ProgressBar);

        // An id that was never returned leaves the spinner in place.
        DnDialogManager.HideSpinner(id + 100);
        assertEquals(before + 1, decor.getChildCount());
        DnDialogManager.HideSpinner(id);
        assertEquals(before, decor.getChildCount());
    }

    @Test
    public void alertButtonsFollowTheLabelsAndReportToUnity()
    {
        int id = DnDialogManager.OpenAlert("Title", "Message", new String[] {"OK", "Cancel"}, true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first label goes on the positive button and the second on the negative; with two
        // labels the neutral button stays hidden.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A negative click reports OnClick1 to DnNativeDialogManager with the alert's id.
        assertEquals("DnNativeDialogManager.OnClick1(" + id + ")", sentToUnity().get(0));

        // With one label only the positive button is shown; an empty title is accepted.
        int single = DnDialogManager.OpenAlert("", "Message", new String[] {"OK"}, true);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Cancelling reports OnCancel instead of a click. The log still holds the earlier click,
        // so this message is get(1).
        dialog.cancel();
        assertEquals("DnNativeDialogManager.OnCancel(" + single + ")", sentToUnity().get(1));
    }

    @Test
    public void closeAlertDismissesOnlyAKnownId() throws InterruptedException
    {
        int id = DnDialogManager.OpenAlert("Title", "Message", new String[] {"OK"}, false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // An unknown id leaves the dialog showing.
        DnDialogManager.CloseAlert(id + 100);
        assertTrue(dialog.isShowing());
        DnDialogManager.CloseAlert(id);
        assertFalse(dialog.isShowing());

        // Opened and closed from another thread before the UI thread runs either.
        Thread caller = new Thread(new Runnable()
        {
            public void run()
            {
                // The close runs only after the open, so it has to find the dialog the open
                // creates, and the latest dialog must end up not showing.
                DnDialogManager.CloseAlert(DnDialogManager.OpenAlert("Title", "Message", new String[] {"OK"}, false));
            }
        });
        caller.start();
        // join makes sure both calls have returned before the main looper is idled.
        caller.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
