/*
 * Saves bitmaps to the app's private file storage and loads them back. loadFromFile decodes a
 * stored image by path and returns null when the file is absent or any exception is thrown.
 * loadFromFile1 reads the whole file into memory through openFileInput before decoding, and
 * returns null on any failure. saveToFile writes the image as JPEG at quality 80 under
 * MODE_PRIVATE, and only prints the error if writing fails.
 */
package android.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.ByteArrayBuffer;

public class LoadImage {
	public static Bitmap loadFromFile(Context ctx, String imageName) {
	    Bitmap bmp = null;
	    try {
	        // getFileStreamPath resolves the name inside the app's private files directory, the
	        // same place that openFileOutput in saveToFile writes to.
	        File filePath = ctx.getFileStreamPath(imageName);
	        System.out.println("File is: "+filePath.toString()+"---"+filePath.getAbsolutePath());
	        if(!filePath.exists())
	        {
	        	System.out.println("Inside here null");
	        	return null;
	        }
	        else
	        {
	        	System.out.println("Image Exists");
	        	// decodeFile also returns null when the file exists but cannot be decoded.
	        	bmp = BitmapFactory.decodeFile(filePath.getAbsolutePath());
	        	System.out.println("Bitmap: "+bmp);
	        }

	    } catch (Exception e) {
	        System.out.println("Error 123: "+e.getMessage());
	        bmp = null;
	    }
	        return bmp;
	}
	
	public static Bitmap loadFromFile1(Context con, String imageName) 
	{
		Bitmap bitmapImage = null;
		try
		{
			ContextWrapper contextWrapper = new ContextWrapper(con);
			// A missing file makes openFileInput throw FileNotFoundException, which the catch
			// turns into a null result.
			FileInputStream fin =  contextWrapper.openFileInput(imageName);
			System.out.println("<<inputstream="+fin);
			
			BufferedInputStream bis=new BufferedInputStream(fin,1024);
			ByteArrayBuffer baf=new ByteArrayBuffer(1024);
			int current=0;
			// Reads one byte at a time through a 1024-byte buffer; the ByteArrayBuffer grows as
			// needed, so the whole file ends up in memory.
			while((current=bis.read())!=-1)
			{
				baf.append((byte)current);
			}
			bis.close();
			ByteArrayInputStream imagestream=new ByteArrayInputStream(baf.toByteArray());
			System.out.println("<<<imagestream="+imagestream);
		    bitmapImage = BitmapFactory.decodeStream(imagestream);
		    System.out.println("<<bitmap="+bitmapImage);
			return bitmapImage;
		}catch (Exception e) {
			return bitmapImage;
		}
	}
	
	public static void saveToFile(Context mcontext,String fileName, Bitmap image) 
	{
	    String filename = fileName;
	    try {
	    	FileOutputStream outStream;
	        outStream = mcontext.openFileOutput(filename, Context.MODE_PRIVATE);
	        // JPEG keeps no alpha channel, so transparent pixels are not preserved; a null image
	        // throws here and is only printed.
	        image.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
	        outStream.flush();
	        outStream.close();

	    } catch (Exception e) {
	      System.out.println("Eror 11: "+e.getMessage());
	    }
	}

}
