/*
 * Declares an empty class with no fields or methods.
 */
package com.android.nice.code.universalimageloader;

public class URLConnectionImageDownloader
{
}
