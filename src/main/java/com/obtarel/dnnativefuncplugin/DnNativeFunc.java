/*
 * Static helpers called from Unity that report the state and free space of external storage, copy
 * a file, ask the media scanner to index a file and return the external storage root path.
 * CheckSdCard reads the storage state and asks FileUtil for free space in KB only when storage is
 * mounted. CopyFile first uses FileUtil to create the target's parent directories. Results come
 * back as plain ints, booleans and strings, and copy failures are logged under the UnityNative tag
 * and reported as false. The lazily built single instance holds no state of its own.
 */
package com.obtarel.dnnativefuncplugin;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * モバイルネイティブAPIのラップするクラス群
 */
public class DnNativeFunc
{
  private static DnNativeFunc sInstance;

  /**
   * 外部ストレージの空き容量をチェックする
   * @return -1:空き容量不足、0:OK、-2:外部ストレージ読み取り専用、-3:外部ストレージ取り出し、-4:外部ストレージ共有利用中、-5:外部ストレージバッドリムーバル、-6:外部ストレージチェック中、-7:外部ストレージFireSystemなし、-8:外部ストレージマウントできない、-9:外部ストレージマウントされていない、-10:外部ストレージ状態不明
   * 
   */
  public static int CheckSdCard() {
    // Every branch below overwrites this value, so the initial -1 never reaches the return by
    // itself.
    int result = -1;
    String state = Environment.getExternalStorageState();
    if(state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
      Log.d("UnityNative","sdcard_free:" + FileUtil.getSDVolumeToKB());
      // Needs more than 1024 KB (1 MB) free: 2048 KB gives 0, while exactly 1024 KB or less gives
      // -1. Free space is read twice, once for the log and once for this test.
      if( FileUtil.getSDVolumeToKB() > 1024 )
        result = 0;
      else
        result = -1;
    } else if(state.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
      //sd card is readonly
      result = -2;
    } else if(state.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
      //card not in phone
      result = -3;
    } else if(state.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
      //Media is present but being used as USB storage
      result = -4;
    } else if(state.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
      //broken card or just removed with out unmounting the card
      result = -5;
    } else if(state.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
      //in currently checking
      result = -6;
    } else if(state.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
      //File system is not available
      result = -7;
    } else if(state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
      //can't be mounted
      result = -8;
    } else if(state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
      //sd card not mounted
      result = -9;
    } else {
      //unknown
      result = -10;
    }
    return result;
  }

  /**
   * ストレージのファイルをコピーする
   * @param path コピー元のファイルパス
   * @param copyPath コピー先のファイルパス
   * @return true:正常終了、false:コピー時のエラー
   */
  public static boolean CopyFile(String path, String copyPath){
    Log.d("UnityNative","copy execute from " + path + " to  " + copyPath);
    // copyPath must contain a '/'. With none, lastIndexOf returns -1 and substring throws
    // StringIndexOutOfBoundsException before any copy. For "a/b/c.txt" the directory is "a/b".
    int lastSlash = copyPath.lastIndexOf('/');
    String copyDirPath = copyPath.substring(0, lastSlash);
    // The parent directories are created up front because FileOutputStream does not create missing
    // ones. If creation fails quietly, the open below throws, and the method returns false.
    FileUtil.forceCreateDirs(copyDirPath);

    FileChannel inCh = null;
    FileChannel outCh = null;
    boolean resultBool = false;
    try{
      inCh = new FileInputStream(path).getChannel();
      // Opening the output stream truncates an existing target file before the copy starts.
      outCh = new FileOutputStream(copyPath).getChannel();
      // Copies from position 0 through the source's current size straight into the target channel.
      inCh.transferTo(0, inCh.size(), outCh);
      resultBool = true;
    }catch(IOException e){
      Log.d("UnityNative Error",e.toString());
      StackTraceElement[] stack = e.getStackTrace();
      for(StackTraceElement s:stack)
      {
        Log.d("UnityNative Error", s.toString());
      }
    } finally {
      // クローズ時のエラーは無視する
      if(inCh!=null){
        try{
          inCh.close();
        }catch(IOException e){
        }
      }
      if(outCh!=null){
        try{
          outCh.close();
        }catch(IOException e){
        }
      }
    }
    return resultBool;
  }

  /**
   * メディアスキャンする
   * @param filePath スキャンするファイルパス
   * @param mimeType ファイルのMIMEタイプ
   */
  public static void StartMediaScan(String filePath, String mimeType){

    Log.d("UnityNative" , "Start scan");
    // The scan runs asynchronously with the Unity activity as its context. This method returns at
    // once, and the listener only logs the scanned path and the resulting URI.
    MediaScannerConnection.scanFile(
        UnityPlayer.currentActivity,
        new String[] { filePath },
        new String[] { mimeType },
        new MediaScannerConnection.OnScanCompletedListener() {
          @Override
          public void onScanCompleted(String path, Uri uri) {
            Log.d("UnityNative" , "Scanned " + path + ":");
            Log.d("UnityNative" , "-> uri=" + uri);
          }
        });
  }

  public static String GetExternalStragePath() {
    // The result stays empty when the storage directory is null; otherwise it is that directory's
    // path as given.
    String result = "";
    File lExternalRoot = Environment.getExternalStorageDirectory();
    if( lExternalRoot != null ) {
      result = lExternalRoot.getPath();
    }
    return result;
  }

  /**
   * コンストラクタ
   */
  private DnNativeFunc()
  {
  }

  /**
   * インスタンス取得処理
   */
  public static DnNativeFunc getInstance()
  {
    if (sInstance == null)
    {
      sInstance = new DnNativeFunc();
    }
    return sInstance;
  }
}
