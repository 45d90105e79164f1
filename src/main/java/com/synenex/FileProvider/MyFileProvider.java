package com.synenex.FileProvider;

import android.support.v4.content.FileProvider;

/**
 * 继承自 {@link android.support.v4.content.FileProvider}
 */

public class MyFileProvider extends FileProvider {

}
