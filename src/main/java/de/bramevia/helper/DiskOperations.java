/*
 * Saves objects as JSON files in the app's private storage and loads JSON from private files or
 * bundled assets through Gson. The read methods return null when the file cannot be opened and
 * close their reader when done. The writer deletes the file when an IOException occurs during
 * writing or closing. A Gson set with setGsonConverter is used only by readJsonFromAssets, which
 * otherwise creates a default one and keeps it in mGson; the other two methods build a fresh Gson
 * on each call.
 */
package de.bramevia.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.utils.IoUtils;

import hugo.weaving.DebugLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DiskOperations {
	
	private Gson mGson;
	
	/**
	 * Returns this so the setter can be chained with a read call.
	 */
	public DiskOperations setGsonConverter(Gson g) {
		mGson = g;
		return this;
	}
	
	@DebugLog
	public <T extends Object>  T readJsonFromDisk(Context ctx, String filename, Class<T> classOfT) {
        
			InputStreamReader mInputStreamReader = null;
			BufferedReader mBufferedReader = null;
			
			try {
				mInputStreamReader = new InputStreamReader((ctx.openFileInput(filename)));
				mBufferedReader = new BufferedReader(mInputStreamReader);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			
			T obj;
			
			// A missing file is logged and yields null instead of an exception.
			if(mBufferedReader == null){
				obj = null;
			}else {
				Gson gson = new GsonBuilder().create();
				try {
					obj = gson.fromJson(mBufferedReader, classOfT);
				} finally {
					IoUtils.closeSilently(mBufferedReader);
				}
			}
			
			return obj;
			
		}
	
	@DebugLog
	public <T extends Object>  T readJsonFromAssets(Context ctx, String fileName, Class<T> classOfT) {
        
		InputStreamReader mInputStreamReader = null;
		BufferedReader mBufferedReader = null;

        try {
            InputStream is = ctx.getAssets().open(fileName);

			mInputStreamReader = new InputStreamReader(is);
			mBufferedReader = new BufferedReader(mInputStreamReader);
        } catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}catch (IOException ex) {
            ex.printStackTrace();
        }

        T obj;
		
		if(mBufferedReader==null){
			obj=null;
		} else {
			// Created lazily and kept in the field, so later asset reads reuse it.
			if (mGson == null) {
				mGson = new GsonBuilder().create();
			}
			try {
				obj = mGson.fromJson(mBufferedReader, classOfT);
			} finally {
				IoUtils.closeSilently(mBufferedReader);
			}
		}
		
		return obj;
		
	}
	
	@DebugLog
	public void writeToDisk(Context ctx, String filename, Object obj) {
		FileOutputStream fOut = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			fOut = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
			bufferedOutputStream = new BufferedOutputStream(fOut);
			Gson gson = new Gson();
			// Serializes with a default Gson, so settings on mGson do not apply to written files;
			// getBytes uses the platform charset, which is UTF-8 on Android.
			String json = gson.toJson(obj);
			bufferedOutputStream.write(json.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write leaves no partial file behind.
			ctx.deleteFile(filename);
		}finally {
			try {
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				// An IOException while flushing or closing also deletes the file, since its
				// contents may be incomplete.
				ctx.deleteFile(filename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Callback type for receiving a loaded object of type T.
	 */
	public interface Load<T>{
		void onLoaded(T json);
	}
}
