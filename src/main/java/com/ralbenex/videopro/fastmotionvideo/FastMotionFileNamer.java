/*
 * Picks an unused output path for a fast-motion video. It keeps only the input's file name and
 * lists files in a fixed folder under external storage that share its stem and extension. It
 * returns the first "-N" variant of the name that is not taken. The folder is created on demand,
 * and the input's own directory plays no part in the result.
 */
package com.ralbenex.videopro.fastmotionvideo;

import android.content.Context;
import android.os.Environment;

import com.ralbenex.videopro.inapp.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FastMotionFileNamer {
    private FastMotionFileNamer() {
    }

    /**
     * The name must contain a dot, because both the stem and the extension come from
     * lastIndexOf("."); without one, lastIndexOf returns -1 and substring throws. Example:
     * "/x/clip.mp4", with clip-0.mp4 and clip-1.mp4 already in the folder, returns the folder path
     * plus "clip-2.mp4".
     */
    public static String getUniqueFilePath(Context context, String filePath) {
        String baseFileName;
        File dir;
        List<String> candidateFileList;
        String extension;

        baseFileName = new File(filePath).getAbsoluteFile().getName();
        dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" +context.getResources().getString(R.string.MainFolderName)+"/"+context.getResources().getString(R.string.FastMotionVideo)).getAbsoluteFile();
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String[] existing = dir.list(new NameMatchFilter(baseFileName));
        // A folder that can't be made or read lists nothing
        candidateFileList = existing == null ? new ArrayList<String>() : Arrays.asList(existing);
        extension = baseFileName.substring(baseFileName.lastIndexOf("."));
        // Counting starts at 0 and the first free index wins, so a gap such as a missing
        // clip-0.mp4 is filled first; the loop ends because the listing is finite.
        for (int i = 0; ; i++) {
            String candidateFileName = baseFileName.substring(0, baseFileName.lastIndexOf(".")) + "-" + String.format("%d", i) + extension;
            if (!candidateFileList.contains(candidateFileName)) {
                return new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/"+context.getResources().getString(R.string.MainFolderName)+"/"+context.getResources().getString(R.string.FastMotionVideo), candidateFileName).getPath();
            }
        }
    }

    static class NameMatchFilter implements FilenameFilter {
        private final String fileName;

        NameMatchFilter(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public boolean accept(File dir, String filename) {
            // Matching is by prefix, so "clipboard.mp4" also passes for "clip.mp4"; that only
            // widens the list, since the caller compares exact candidate names.
            return filename != null && filename.startsWith(fileName.substring(0, fileName.lastIndexOf("."))) && filename.endsWith(fileName.substring(fileName.lastIndexOf(".")));
        }
    }
}
