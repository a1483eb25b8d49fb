/*
 * Stores streams as files in a head folder under the app cache directory, one file per key. Each
 * file is named by the MD5 hex of its key, so any string maps to a fixed-length file name.
 * writeStream and openStream both get the name through md5, so the same key always reaches the
 * same file. The constructor creates the folder if it is missing.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCache
{
    private Context context;
    private String cacheDir;

    public FileCache(Context context)
    {
        this.context = null;
        cacheDir = null;
        this.context = context;
        cacheDir = this.context.getCacheDir().getAbsolutePath() + "/head/";
        File dir = new File(cacheDir);
        if(!dir.exists())
            dir.mkdirs();
        Logger.debug("bsh", "CahceDir: " + cacheDir);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the key's bytes in the platform default
     * charset. If MD5 is unavailable, the key is returned unchanged.
     */
    public static String md5(String key)
    {
        String md5key = key;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(key.getBytes());
            // BigInteger drops leading zero digits: a digest whose first byte is 0x0A gives 31
            // characters, and the loop adds one "0".
            String hex;
            // pad the hex digest with leading zeros to 32 characters
            for(hex = new BigInteger(1, digest).toString(16); hex.length() < 32; hex = "0" + hex) { }

            md5key = hex;
        }
        catch(NoSuchAlgorithmException e) { }
        return md5key;
    }

    /**
     * Returns null when no file exists for the key. The caller owns the stream and must close it.
     */
    public InputStream openStream(String key)
    {
        String fileName = md5(key);
        File f = new File(cacheDir, fileName);
        InputStream stream = null;
        if(f.exists())
            try
            {
                stream = new FileInputStream(f);
            }
            catch(FileNotFoundException e) { }
        return stream;
    }

    /**
     * Overwrites any earlier file for the key. Errors are printed, not thrown, so the caller gets
     * no failure signal; a read or write that fails partway deletes the partial file.
     */
    public void writeStream(String key, InputStream stream)
    {
        String fileName = md5(key);
        File f = new File(cacheDir, fileName);
        FileOutputStream fos = null;
        try
        {
            byte[] buffer = new byte[1024];
            int length = 0;
            fos = new FileOutputStream(f);
            do
            {
                // read returns -1 at the end of the stream, which ends the copy.
                length = stream.read(buffer);
                if(length == -1)
                    break;
                fos.write(buffer, 0, length);
            } while(true);
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
            f.delete();
        }
        finally
        {
            try
            {
                // The caller's input stream is closed here, so the caller must not read from it
                // again.
                stream.close();
                if(fos != null)
                {
                    fos.flush();
                    fos.close();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
