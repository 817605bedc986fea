/*
 * Runs both plugins end to end under Robolectric and prints each call's result. It covers storage
 * checks, a file copy and media scan, then spinner and alert dialogs, then the AIR extension
 * loaded by class name. UnityPlayer.currentActivity is set before any plugin call, as every test
 * here does. Idling the main looper after the asynchronous steps lets work queued on the UI
 * thread, including the alert callbacks, run before the next print.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.obtarel.dnnativefuncplugin.DnNativeFunc;
import com.obtarel.dnnativefuncplugin.FileUtil;
import com.obtarel.dnunitynativedialogplugin.DnDialogManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the hosts' part: Unity's C# calls to the plugins, then the AIR runtime loading the
 * extension and calling its functions. Run with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample
{
    @Test
    public void run() throws Exception
    {
        // Sends Log output to the console, including the Unity messages the stub UnityPlayer logs
        // and the ad SDK's lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        System.out.println("== Unity ==");
        // The device's storage: a mounted card with 4000 KB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // There are 1000 free and available 4 KB blocks, which gives 4000 KB. That is above the
        // more than 1024 KB that CheckSdCard needs, so it prints 0.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 1000);
        System.out.println("CheckSdCard() = " + DnNativeFunc.CheckSdCard());
        String root = DnNativeFunc.GetExternalStragePath();
        System.out.println("GetExternalStragePath() = " + root);
        File source = new File(root, "photo.png");
        Files.write(source.toPath(), "picture".getBytes("UTF-8"));
        // Neither album nor 2026 exists yet, so CopyFile has to create both folders.
        String copy = root + "/album/2026/photo.png";
        System.out.println("CopyFile(photo.png, album/2026/photo.png) = " + DnNativeFunc.CopyFile(source.getPath(), copy));
        // Only the text after the last dot is returned: png.
        System.out.println("getExtension(" + copy + ") = " + FileUtil.getExtension(copy));
        System.out.println("StartMediaScan(" + copy + ", image/png)");
        DnNativeFunc.StartMediaScan(copy, "image/png");
        // Runs all work queued on the main thread so far, before the dialog calls.
        shadowOf(Looper.getMainLooper()).idle();

        // The returned id is the only handle HideSpinner accepts.
        int spinner = DnDialogManager.ShowSpinner();
        System.out.println("ShowSpinner() = " + spinner);
        DnDialogManager.HideSpinner(spinner);

        // Two labels give a positive and a negative button. Clicking No reports OnClick1 with this
        // id to Unity once the looper idles.
        int alert = DnDialogManager.OpenAlert("Save", "Save the photo?", new String[] {"Yes", "No"}, true);
        System.out.println("OpenAlert(Save, [Yes, No]) = " + alert + "; clicking No");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        alert = DnDialogManager.OpenAlert("Info", "Done", new String[] {"OK"}, false);
        System.out.println("OpenAlert(Info, [OK]) = " + alert + "; CloseAlert(" + alert + ")");
        DnDialogManager.CloseAlert(alert);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== AIR ==");
        // Loaded by name through reflection, the way the runtime loads it.
        FREExtension extension = (FREExtension) Class.forName("jp.peldeVan.android.ane.PeldeVanExtension").getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext("");
        // Must come before any function call, because the stub context's getActivity returns null
        // until it is set.
        context.setActivity(activity);
        System.out.println("functions: " + context.getFunctions().keySet());
        context.getFunctions().get("initAdManager").call(context, new FREObject[0]);
        // Item 100 goes with an item id and item 101 without one, so both sendConversion paths
        // run.
        context.getFunctions().get("sendConversion").call(context, new FREObject[] {FREObject.newObject(100), FREObject.newObject("item-7")});
        context.getFunctions().get("sendConversion").call(context, new FREObject[] {FREObject.newObject(101)});
        // Clears both holders; extension.dispose itself does nothing.
        context.dispose();
        extension.dispose();
        System.out.println("disposed");
    }
}
