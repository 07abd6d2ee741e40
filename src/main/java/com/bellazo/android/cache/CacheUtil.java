package com.bellazo.android.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cache helper methods.
 */
public class CacheUtil
{
    private static String TAG = CacheUtil.class.getSimpleName();

    /**
     * Trim the cache file list down to the specified target size.
     * 
     * @param fileComparator used to order files for trimming.
     * @param files list of files to be considered for deletion.
     * @param targetSize target size
     * @return true if trim succeeded
     */
    public static boolean trimToFit(Comparator<File> fileComparator, File[] files, long targetSize)
    {
        boolean result = true;
        
        if(fileComparator == null || files == null || files.length == 0)
        {
        	result = false;
        }
        else
        {
            long resultSize = getTotalByteSize(files);
            if(resultSize > targetSize)
            {
                // Order the files by the comparator, then reverse that order
                List<File> fileList = Arrays.asList(files);
                Collections.sort(fileList, fileComparator);
                Collections.reverse(fileList);
                for(File file : fileList)
                {
                    // Short-circuit early if we've already shrunk cache to the targetSize
                    if (resultSize <= targetSize)
                    {
                        break;
                    }
                    
                    // Delete the file
                    long size = file.length();
                    if(file.delete())
                    {
                        // Update the resultSize
                        resultSize = resultSize - size;
                    }
                }
                
                // Return true if trim succeeded
                result = resultSize <= targetSize;
            }
        }
        
        return result;
    }

    /**
     * Get a files total byte size.
     * 
     * @param files cache files
     * @return total files bytes.
     */
    public static long getTotalByteSize(File[] files)
    {
        long size = 0;
        if (files != null)
        {
            for (File file : files)
            {
            	// File.length() returns 0 for a file that does not exist.
            	size = size + file.length();
            }
        }
        
        return size;
    }
}
