/*
 * Subclasses FileProvider unchanged, adding no members of its own.
 */
package com.prinetra.yyxyshcool;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
