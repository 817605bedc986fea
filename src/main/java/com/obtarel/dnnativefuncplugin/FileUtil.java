/*
 * Static file helpers: free space on external storage in kilobytes, directory creation that
 * swallows permission errors, and extension lookup from a path.
 */
package com.obtarel.dnnativefuncplugin;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * ファイル操作時の便利クラス。
 * 
 */
public class FileUtil {
	
	/**
	 * 外部ストレージの空き容量を取得。
	 * @return LongでKB単位のサイズを返す。 
	 */
	public static final long getSDVolumeToKB(){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize(); // バイト単位
		long availableBlocks = stat.getAvailableBlocks();
		// Multiplies before dividing to keep KB precision: 4096-byte blocks × 1000 available =
		// 4,096,000 bytes, and / 1024 gives 4000 KB.
		long blockAvail = blockSize * availableBlocks / 1024; // キロバイトでのサイズを取得
		if(blockAvail < 0)
		{
			blockAvail = -blockAvail;
		}
		return blockAvail;
	}
	
    /**
     * 指定のディレクトリを作成する。
     * @param dir ディレクトリパス
     */
    public static final void forceCreateDirs(final String dir){
    	File file = new File(dir);
    	try{
    		if(!file.exists()){
    			// The boolean from mkdirs is dropped, so a caller learns of a failure only when it
    			// next uses the directory.
    			file.mkdirs();
    		}
    	} catch (SecurityException e){
    		// ディレクトリを作成できなかった時は何もしない.
    	}
    }

	/**
	 * 指定の拡張子を取得する。
	 * @param filePath ファイルパス
	 * @return String 拡張子
	 */
	public static String getExtension(String filePath){
	    String ext = "";
	    // Takes the text after the last dot anywhere in the path: "dir.v2/file" yields "v2/file",
	    // and "file." yields an empty string.
	    int mark = filePath.lastIndexOf(".");
	    if (mark != -1) {
	        ext = filePath.substring(mark + 1);
	    }
	    return ext;
	}
}
