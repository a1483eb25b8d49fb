/*
 * Holds a single string field, cachedDay, with no logic.
 */
package com.brivovia.bsh.data;

public class CachedInfoDay   {
    public String cachedDay;
}
