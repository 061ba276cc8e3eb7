// Stand-in for PictureSelector 2.x (com.luck.picture.lib): its own FileProvider, through which the
// picker hands the camera app the file to write the photo to (paths: res/xml/pictureselector_file_paths.xml).
package com.luck.picture.lib;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
