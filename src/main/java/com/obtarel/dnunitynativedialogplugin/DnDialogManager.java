/*
 * Shows native Android alert dialogs and small progress spinners on behalf of Unity, and tracks
 * them by integer id so Unity can close them later. Each public static entry point goes through
 * the lazily created single instance. Ids come from two separate counters that are bumped on the
 * calling thread and returned at once, while building, showing and removing views is posted to the
 * UI thread with runOnUiThread. Posted runnables run in order, so a close posted after an open
 * finds its entry. Button presses and cancels are reported to the Unity object
 * DnNativeDialogManager through UnitySendMessage, with the id passed as a string.
 */
package com.obtarel.dnunitynativedialogplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

public class DnDialogManager
{
    private static DnDialogManager sInstance;

    /**
     * Last alert id handed out. It starts at 0, so the first alert gets 1.
     */
    private int mId;
    /**
     * Separate counter for spinners, so a spinner and an alert can carry the same number.
     */
    private int mProgressId;

    /**
     * Open alerts by id, filled and emptied only inside UI-thread runnables and dialog listeners.
     */
    private SparseArray<AlertDialog> mDialogs;
    /**
     * Spinner views currently attached to the decor view, by spinner id.
     */
    private SparseArray<ProgressBar> mProgressBars;

    // コンストラクタ
    private DnDialogManager()
    {
        mId = 0;
        mProgressId = 0;
        mDialogs = new SparseArray<AlertDialog>();
        mProgressBars = new SparseArray<ProgressBar>();
    }

    // インスタンス取得処理
    public static DnDialogManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new DnDialogManager();
        }
        return sInstance;
    }

    // スピナ呼び出し
    public static int ShowSpinner()
    {
        return getInstance().InternalShowSpinner();
    }
    private int InternalShowSpinner()
    {
        // Incremented and captured before posting, so the caller gets the id immediately even
        // though the spinner appears later.
        mProgressId++;
        final int id = mProgressId;

        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                ViewGroup view = (ViewGroup)(activity.getWindow().getDecorView());
                ProgressBar bar = new ProgressBar(activity,null,android.R.attr.progressBarStyleSmall);
                // WRAP_CONTENT keeps the spinner at its small natural size, and CENTER gravity
                // centres it over the window content.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                bar.setLayoutParams(lp);
                view.addView(bar);
                view.setVisibility(View.VISIBLE);
                bar.setVisibility(View.VISIBLE);
                // Registered in the same UI step that adds the view, so a hide posted afterwards
                // finds it.
                mProgressBars.put(id,bar);
                Log.d("Unity Native", "showspiner : " + mProgressBars.size());
            }
        });
        return id;
    }

    // スピナ削除
    public static void HideSpinner(int id)
    {
        getInstance().InternalHideSpinner(id);
    }
    private void InternalHideSpinner(final int id)
    {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                ViewGroup view = (ViewGroup)(activity.getWindow().getDecorView());
                // An id that was never shown or is already hidden finds nothing here, and the call
                // does nothing.
                ProgressBar bar = mProgressBars.get(id);
                if (bar != null)
                {
                    view.removeView(bar);
                    Log.d("Unity Native", "hidespinner" + id);
                    mProgressBars.remove(id);
                }
            }
        });
    }

    // アラートダイアログを開く
    public static int OpenAlert(String title, String message, String[] labels, boolean cancelable)
    {
        return getInstance().OpenAlertDialog(title, message, labels, cancelable);
    }
    public int OpenAlertDialog(final String title, final String message, final String[] labels, final boolean cancelable)
    {
        // Same pattern as the spinner: the id is fixed and returned before the dialog exists.
        mId++;
        final int id = mId;

        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                if (title != null && title.length() > 0)
                {
                    alertDialogBuilder.setTitle(title);
                }
                alertDialogBuilder.setMessage(message);

                Log.d("Unity Native", "labels.length " + labels.length);
                // Buttons depend on the label count. One label gives only a positive button
                // (OnClick0). Two labels give positive and negative buttons (OnClick0, OnClick1).
                // Three add a neutral middle button (OnClick0, OnClick1, OnClick2). With four or
                // more, only the first and last labels get buttons; for example, four labels send
                // OnClick0 and OnClick3. An empty array shows no buttons.
                if (labels.length >= 1)
                {
                    Log.d("Unity Native", "labels[0] " + labels[0]);
                    alertDialogBuilder.setPositiveButton(labels[0], new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Log.d("Unity Native", "id:" + id + " button[0]");
                            UnityPlayer.UnitySendMessage("DnNativeDialogManager", "OnClick0", String.valueOf(id));
                            mDialogs.remove(id);
                        }
                    });
                }

                if (labels.length == 3)
                {
                    alertDialogBuilder.setNeutralButton(labels[1], new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Log.d("Unity Native", "id:" + id + " button[1]");
                            UnityPlayer.UnitySendMessage("DnNativeDialogManager", "OnClick1", String.valueOf(id));
                            mDialogs.remove(id);
                        }
                    });
                }

                if (labels.length >= 2)
                {
                    // The last label always becomes the negative button, and its message index
                    // equals its array position.
                    final int buttonIndex = labels.length - 1;
                    alertDialogBuilder.setNegativeButton(labels[buttonIndex], new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Log.d("Unity Native", "id:" + id + " button[" + buttonIndex + "]");
                            UnityPlayer.UnitySendMessage("DnNativeDialogManager", "OnClick" + buttonIndex, String.valueOf(id));
                            mDialogs.remove(id);
                        }
                    });
                }

                // A cancel reports OnCancel with no button index. The map entry is removed by the
                // dismiss listener below, since a cancelled dialog is also dismissed.
                alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface dialog)
                    {
                        Log.d("Unity Native", "id:" + id + " Canceled");
                        UnityPlayer.UnitySendMessage("DnNativeDialogManager", "OnCancel", String.valueOf(id));
                    }
                });

                // When false, back presses and outside taps do nothing, so only a button or
                // CloseAlert ends the dialog; with an empty labels array, only CloseAlert can
                // close it.
                alertDialogBuilder.setCancelable(cancelable);

                AlertDialog alert = alertDialogBuilder.create();

                if (labels.length >= 2)
                {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                    // Button views exist only once the dialog is shown, so widths are adjusted in
                    // onShow. Each button present gets MATCH_PARENT with weight 1.0, so two or
                    // three buttons share the row equally.
                    alert.setOnShowListener(new DialogInterface.OnShowListener()
                    {
                        public void onShow(DialogInterface dialog)
                        {
                            Button button;

                            button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                            if (button != null)
                            {
                                button.setLayoutParams(layoutParams);
                            }

                            button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                            if (button != null)
                            {
                                button.setLayoutParams(layoutParams);
                            }

                            button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                            if (button != null)
                            {
                                button.setLayoutParams(layoutParams);
                            }
                        }
                    });
                }

                // Every way the dialog closes (button, cancel or CloseAlert) ends here, so this is
                // the single place that clears the id for all of them.
                alert.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    public void onDismiss(DialogInterface dialog)
                    {
                        Log.d("Unity Native", "id:" + id + " Dismissed");
                        mDialogs.remove(id);
                    }
                });

                alert.show();
                // This is logged before the put, so the count excludes this dialog. Registering
                // still happens in this same UI step, before any later posted close runs.
                Log.d("Unity Native", "opening dialogs : " + mDialogs.size());
                mDialogs.put(id,alert);
            }
        });

        return id;
    }

    // アラートダイアログを閉じる
    public static void CloseAlert(int id)
    {
        getInstance().CloseAlertDialog(id);
    }
    public void CloseAlertDialog(final int id)
    {
        // Posted like the open, so a close issued right after it finds the dialog registered.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // An unknown or already closed id finds nothing and is ignored.
                AlertDialog dialog = mDialogs.get(id);
                if (dialog != null)
                {
                    dialog.dismiss();
                    // Removing a key that the dismiss listener has already cleared has no effect
                    // on the SparseArray.
                    mDialogs.remove(id);
                }
            }
        });
    }

}
