/*
 * Supplies the changelog raw resource id and the preferences cache file name.
 */
package com.velvolia.core.Interfaces;

public interface ApplicationInterfaces
{    
    public int getChangeLogRawFileResourceID();
    
    public String getSharedPrefsCacheManagerFilename();
}
