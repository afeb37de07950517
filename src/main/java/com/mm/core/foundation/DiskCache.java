/*
 * Stores byte arrays as files in a per-name folder under the app's files directory, with optional
 * expiry. Each key is MD5-hashed: the first two hex digits pick a subdirectory and the full digest
 * names the file. A sibling ".tail" file holds the last-access time and the lifetime, and reads
 * refresh that time, so expiry counts from the last access rather than from the write. Instances
 * are shared by name through a lazily built WeakCache. I/O failures are swallowed: writes do
 * nothing and reads return null.
 */
package com.mm.core.foundation;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public final class DiskCache
{
    private static WeakCache<DiskCache> instances;
    private boolean hashNames = true;
    private String rootPath;

    /**
     * The root ends in a slash, e.g. <filesDir>/mymm/documents/, so resolvePath can append the
     * bucket name directly.
     */
    public DiskCache(String name)
    {
        StringBuilder sb = new StringBuilder(AppContext.getContext().getFilesDir().toString());
        sb.append("/mymm");
        sb.append("/" );
        sb.append(name);
        sb.append("/");
        this.rootPath = sb.toString();
    }

    private static WeakCache<DiskCache> createInstances()
    {
        WeakCache.Factory<DiskCache> factory = new WeakCache.Factory<DiskCache>()
        {
            @Override
            public DiskCache create(String name, Map<String, Object> params)
            {
                return newInstance(name, params);
            }

            public DiskCache newInstance(String name, Map<String, Object> params)
            {
                return new DiskCache(name);
            }
        };
        return new WeakCache<DiskCache>(factory);
    }
    
    /**
     * The first check avoids locking on the common path; the second check, under the class lock,
     * stops two threads that both saw null from each building a separate WeakCache.
     */
    public static WeakCache<DiskCache> getInstances()
    {
        if (instances != null)
            return instances;
        else
        {
            synchronized (DiskCache.class)
            {
                if (instances == null)
                    instances = createInstances();
                return instances;
            }
        }
    }
    
    public static DiskCache getDocuments()
    {
        return (DiskCache)getInstances().get("documents");
    }
    
    private static String md5(String str)
    {
        byte[] digest;
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            digest = messageDigest.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // Masking with 0xFF turns the signed byte into 0..255, and the zero pad keeps each byte at
        // two digits, e.g. 0x0a gives "0a". The 16-byte digest therefore becomes exactly 32 hex
        // characters.
        StringBuilder sb = new StringBuilder(2 * digest.length);
        for (byte b : digest)
        {
            int i = b & 0xFF;
            if (i < 16)
              sb.append("0");
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }
    
    private static long currentTime()
    {
        return System.currentTimeMillis();
    }
    
    public void write(String fileName, byte[] bytes)
    {
        write(fileName, bytes, 0);
    }


    /**
     * A lifetime of zero or less writes no tail and deletes any existing one, so the entry does
     * not expire. With append set, the bytes go to the end of the existing file.
     */
    public void write(String fileName, byte[] bytes, int defaultLifetime,
            boolean append)
    {
        if (bytes == null)
            return;
        String str = resolvePath(fileName);
        if (str == null || str.length() == 0)
            return;
        try
        {
            writeFile(str, bytes, defaultLifetime, append);
        } catch (Throwable e)
        {
        }
    }


    public void write(String fileName, byte[] bytes, int defaultLifetime)
    {
        write(fileName, bytes, defaultLifetime, false);
    }
    
    public byte[] read(String fileName)
    {
        return read(fileName, false);
    }

    private byte[] read(String fileName, boolean isDelete)
    {
        String str = resolvePath(fileName);
        if (str == null || str.length() == 0)
            return null;
        try
        {
            return readFile(str, isDelete);
        } catch (Throwable e)
        {
        }
        return null;
    }
    
    private void writeFile(String str, byte[] bytes, 
            int defaultLifetime, boolean isWriteTail) throws Exception
    {
        // Deleting first matters because RandomAccessFile in "rw" mode does not truncate, so a
        // shorter rewrite would otherwise keep old trailing bytes.
        if (!isWriteTail)
        {
            File file = new File(str);
            if (file.exists())
                file.delete();
        }
        RandomAccessFile raf = new RandomAccessFile(str, "rw");
        if (isWriteTail)
            raf.seek(raf.length());
        raf.write(bytes);
        raf.close();
        
        //写文件尾部信息
        String strTail = str + ".tail";
        if (defaultLifetime > 0)
        {
            RandomAccessFile rafTail = new RandomAccessFile(strTail,"rw");
            // The tail holds two 8-byte longs: the time from System.currentTimeMillis and the
            // lifetime, compared in the same millisecond units.
            rafTail.writeLong(currentTime());
            rafTail.writeLong(defaultLifetime);
            rafTail.close();
        }
        else
        {
            File fileTail = new File(strTail);
            if (fileTail.exists())
                fileTail.delete();
        }
    }
    
    
    private byte[] readFile(String str, boolean isDelete) throws Exception
    {
        boolean isCacheExpired = false;
        //读文件尾部信息
        String strTail = str + ".tail";
        File fileTail = new File(strTail);
        long currentTime = 0;
        long infoTime = 0;
        long infoLifetime = 0;
        if (fileTail.exists())
        {
            currentTime = currentTime();
            RandomAccessFile rafTail = new RandomAccessFile(fileTail,isDelete ? "r" : "rw");
            infoTime = rafTail.readLong();
            infoLifetime = rafTail.readLong();
            // The entry expires once now reaches time + lifetime. For example, a 60000 lifetime
            // last touched at 50000 expires at 110000, while a read at 80000 instead rewrites the
            // stored time to 80000 and pushes expiry to 140000.
            if (infoLifetime > 0 && currentTime >= (infoTime + infoLifetime))
            {
                isCacheExpired = true;
                rafTail.close();
                fileTail.delete();
            }
            else if (!isDelete)
            {
                rafTail.seek(0);
                rafTail.writeLong(currentTime);
                rafTail.close();
            }
        }
        
        File file = new File(str);
        byte[] bytes = null;
        if (file.exists())
        {
            RandomAccessFile raf = new RandomAccessFile(file,"r");
            bytes = new byte[(int)raf.length()];
            raf.read(bytes);
            raf.close();
            //如果cache过期
            if (isCacheExpired)
            {
                // An expired entry is read before it is deleted, so a caller passing isDelete
                // still receives its last bytes; otherwise null is returned.
                file.delete();
                if (!isDelete)
                    return null;
            }
        }    
        return bytes;
    }
    
    private String resolvePath(String str)
    {
        if (str == null || str.length() == 0)
            return null;
        String MD5Path = md5(str);
        if (MD5Path == null || MD5Path.length() == 0)
            return null;
        // With a digest starting "3f", a key resolves to <root>3f/<32-char digest>, and the bucket
        // directory is created on demand. When hashNames is false, the raw key names both the
        // directory and a .txt file instead.
        String hashedName = MD5Path.substring(0, 2);
        StringBuilder sb = new StringBuilder(rootPath);
        if (hashNames)
            sb.append(hashedName);
        else
            sb.append(str);
        String resolvePath = sb.toString();
        File file = new File(resolvePath);
        if (!file.exists())
            file.mkdirs();
        StringBuilder sb2 = new StringBuilder(resolvePath);
        sb2.append("/");
        if (hashNames)
            sb2.append(MD5Path);
        else
            sb2.append(str + ".txt");
        return sb2.toString();
    }
}
