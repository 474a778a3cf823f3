/*
 * Builds the output path for a slow motion video. It makes sure the tool folder under external
 * storage exists and lists the names in it that begin with "slow". It then returns the first free
 * name of the form slow-N plus the source video's extension. nextSlowMotionPath does that listing
 * through the regex filter.
 */
package com.ralbenex.videopro.slowmotionvideo;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ralbenex.videopro.inapp.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class SlowMotionPathHelper {
    /**
     * Returns the first "slow-N" path in the slow motion folder that is not taken yet,
     * using the extension of the given video.
     */
    public static String nextSlowMotionPath(Context context, String videoPath) {
        String fileName = new File(videoPath).getAbsoluteFile().getName();
        int fileNo = 0;

        String sdCard = Environment.getExternalStorageDirectory().getAbsoluteFile() + "";
        String mainFolder = context.getResources().getString(R.string.MainFolderName);
        String toolFolder = context.getResources().getString(R.string.SlowMotionVideo);

        File f = new File(sdCard + "/" + mainFolder + "/" + toolFolder).getAbsoluteFile();
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        // The folder is listed only once, before the loop. "slow.*" must match the whole name, so
        // only entries beginning with "slow" are kept.
        List<String> list = Arrays.asList(f.list(PatternFilenameFilter.createFilter("slow" + ".*")));

        Log.e("test", "list名称集合长度为  " + list.size());
        String tmpFileName;
        while (true) {
            // The name must contain a dot, and the extension keeps the dot, so "clip.mp4" gives
            // ".mp4".
            String fileEx = fileName.substring(fileName.lastIndexOf("."));
            // fileNo counts up from 0 and the loop stops at the first name not in the list: with
            // slow-0.mp4 and slow-1.mp4 present, the result is slow-2.mp4.
            tmpFileName = "slow-" + String.format("%d", fileNo++) + fileEx;

            for (int i = 0; i < list.size(); i++) {

                Log.e("test", "已經有的名称为  " + list.get(i));
            }
            Log.e("test", "即将要创建的名称为  " + tmpFileName);
            if (!list.contains(tmpFileName))
                break;
        }

        return new File(sdCard + "/" + mainFolder + "/" + toolFolder, tmpFileName).getPath();
    }

    static class PatternFilenameFilter {
        public static FilenameFilter createFilter(final String patternStr) {
            return new FilenameFilter() {
                private Pattern pattern;

                {
                    pattern = Pattern.compile(patternStr);
                }

                @Override
                public boolean accept(File file, String filename) {
                    return pattern.matcher(filename).matches();
                }
            };
        }
    }

    /**
     * Accepts names that start with the template's part before its last dot and end with its
     * extension, so "slow-.mp4" accepts "slow-7.mp4". The template must contain a dot.
     */
    static class PrefixSuffixFilenameFilter implements FilenameFilter {
        private final String template;

        PrefixSuffixFilenameFilter(String template) {
            this.template = template;
        }

        @Override
        public boolean accept(File dir, String filename) {
            return filename != null &&
                    filename.startsWith(template.substring(0, template.lastIndexOf("."))) &&
                    filename.endsWith(template.substring(template.lastIndexOf(".")));
        }
    }
}
