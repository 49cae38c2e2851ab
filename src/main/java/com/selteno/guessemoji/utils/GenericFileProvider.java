/*
 * Subclasses the support library FileProvider without adding any members.
 */
package com.selteno.guessemoji.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
